package com.garbeto.captureintruder.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.garbeto.captureintruder.R;
import com.garbeto.captureintruder.utility.MemoryManagementNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Foreground service that photographs whoever uses the phone: on the screen turning on
 * (INTERACTION), the phone being unlocked (SUCCESS) or a failed unlock attempt handed on by
 * MyDeviceAdminReceiver (FAIL), as "detectionmode" says.
 */
public class CameraService extends Service {
    public static final String ACTION_PASSWORD_FAILED = "com.garbeto.captureintruder.PASSWORD_FAILED";
    private static final String CHANNEL_ID = "camera_service";
    private static final int FOREGROUND_KEY = 100;
    private int failedAttempts = 0;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onEvent(intent.getAction());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Intruder protection", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.bar_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Intruder protection is on.")
                .build();
        startForeground(FOREGROUND_KEY, notification);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_PASSWORD_FAILED.equals(intent.getAction()))
            onEvent(ACTION_PASSWORD_FAILED);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void onEvent(String action) {
        SharedPreferences pref = getSharedPreferences("IntruderButton", MODE_PRIVATE);
        String mode = pref.getString("detectionmode", "INTERACTION");
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (mode.equals("INTERACTION"))
                capture(pref);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // An unlock ends the series of failed attempts.
            failedAttempts = 0;
            if (mode.equals("SUCCESS"))
                capture(pref);
        } else if (ACTION_PASSWORD_FAILED.equals(action)) {
            failedAttempts++;
            if (mode.equals("FAIL") && (pref.getBoolean("allattemptcapture", true)
                    || failedAttempts == pref.getInt("maxfailedattemptcount", 1)))
                capture(pref);
        }
    }

    // Takes one front-camera photo into IntruderCapure, unless the stored images reach "imagecount".
    private void capture(SharedPreferences pref) {
        File dir = new File(getFilesDir(), "IntruderCapure");
        dir.mkdirs();
        String imagecount = pref.getString("imagecount", "10");
        File[] files = dir.listFiles();
        if (!imagecount.equals("unlimited") && files != null && files.length >= Integer.parseInt(imagecount)) {
            new MemoryManagementNotification(this);
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                takePicture(Camera.open(id), new File(dir, System.currentTimeMillis() + ".jpg"));
                return;
            }
        }
    }

    private void takePicture(Camera camera, File file) {
        try {
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            camera.takePicture(null, null, (data, cam) -> {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException ignore) {
                }
                cam.release();
            });
        } catch (Exception e) {
            camera.release();
        }
    }
}
