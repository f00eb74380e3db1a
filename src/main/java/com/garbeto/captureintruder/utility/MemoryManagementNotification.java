/*
 * Posts a notification saying the stored-image limit has been reached; tapping it opens
 * SplashActivity. The constructor gets the system NotificationManager, then builds and posts in
 * one step under the fixed id 101, so posting again replaces the earlier notification instead of
 * adding one. On Android O and later, getNotification creates the channel before use, which relies
 * on the manager field being assigned first.
 */
package com.garbeto.captureintruder.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garbeto.captureintruder.R;
import com.garbeto.captureintruder.UI.SplashActivity;

public class MemoryManagementNotification {
    private static final String ID_FOREGROUND = "foreground_memory_management";
    private static final int FOREGROUND_KEY = 101;
    NotificationManager notificationManager;

    public MemoryManagementNotification(final Context context) {

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(FOREGROUND_KEY, getNotification(MemoryManagementNotification.ID_FOREGROUND, MemoryManagementNotification.ID_FOREGROUND, NotificationHelper.Priority.HIGH, context));
    }

    private Notification getNotification(String id, String textId, NotificationHelper.Priority priority, Context context) {

        // The channel id is the package name plus the id, and the same string is used for the
        // builder and the channel so the two match.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName() + "_" + id);
        builder.setAutoCancel(true);
        // The builder takes getBelow24 and the channel takes getAboveAnd24, so one Priority covers
        // both pre-channel and channel devices.
        builder.setPriority(priority.getBelow24());
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setContentTitle("Memory Management");
        builder.setContentText(String.format("The limit of stored images has been reached. you have to delete some manually or purchase the PRO version.", context.getString(R.string.app_name)));
        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setGroup(ID_FOREGROUND);
        builder.setGroupSummary(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(context.getPackageName() + "_" + id, textId, priority.getAboveAnd24());

            // The only caller passes ID_FOREGROUND, so this channel shows no launcher badge.
            if (id.equals(ID_FOREGROUND))
                channel.setShowBadge(false);

            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);

            builder.setChannelId(context.getPackageName() + "_" + id);
        }


        // The expanded view shows the message as three lines. Building through the style returns
        // the builder's notification with that style applied.
        NotificationCompat.InboxStyle mInboxStyle = new NotificationCompat.InboxStyle(builder);
        mInboxStyle.addLine("The limit of stored images has been reached.");
        mInboxStyle.addLine("you have to delete some manually");
        mInboxStyle.addLine("or purchase the PRO version.");
        return mInboxStyle.build();
    }
}
