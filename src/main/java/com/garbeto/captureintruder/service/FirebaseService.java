/*
 * Subscribes the app to Firebase Cloud Messaging topics. registerStd joins two fixed topics, and
 * register joins or leaves a single named topic; any exception from the messaging calls is
 * swallowed. The message and new-token callbacks only defer to the base class.
 */
package com.garbeto.captureintruder.service;

import android.os.Handler;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class FirebaseService extends FirebaseMessagingService {


    private Random random = new Random( );
    private Handler delayHandler;

    public FirebaseService() {
        delayHandler = new Handler();
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    public static void registerStd() {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("android_all");
            FirebaseMessaging.getInstance().subscribeToTopic("android_capture_intruder");
        } catch (Exception ignore) {
        }
    }

    /**
     * on chooses between subscribe and unsubscribe. A Throwable from either call is caught, so the
     * caller gets no sign that the request failed.
     */
    public static void register(String topic, boolean on) {

        try {
            FirebaseMessaging mFirebaseMessaging = FirebaseMessaging.getInstance();
            if (on)
                mFirebaseMessaging.subscribeToTopic(topic);
            else
                mFirebaseMessaging.unsubscribeFromTopic(topic);
        } catch (Throwable ignore) {
        }

    }

}
