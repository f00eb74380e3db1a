package com.garbeto.captureintruder.utility;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {

    public enum Priority {
        HIGH(NotificationCompat.PRIORITY_HIGH, NotificationManager.IMPORTANCE_HIGH);

        private final int below24;
        private final int aboveAnd24;

        Priority(int below24, int aboveAnd24) {
            this.below24 = below24;
            this.aboveAnd24 = aboveAnd24;
        }

        // NotificationCompat priority of the notification itself
        public int getBelow24() {
            return below24;
        }

        // NotificationManager importance (API 24 on), given to the channel
        public int getAboveAnd24() {
            return aboveAnd24;
        }
    }
}
