package com.zalrinex.android.core.service;

import android.app.Service;
import android.util.Log;

import androidx.core.app.NotificationCompat;

/**
 * Helper class for controlling and managing services.
 * @hide
 */
public class ServiceHelper {

    private static final String TAG = "Scio";
    private static int DEFAULT_FOREGROUND_ID = 1234;
    private static int RUNNING_INSTANCES = 0;
    private static final Object LOCK = new Object();

    /**
     * Places a service in the foreground, ensuring it will not be killed until all callers to startForeground
     * call stopForeground.
     * @param service the service to run in the foreground
     * @param channelId the android notifications channel id (must already be created)
     * @param notificationTitleResourceId the resource id of the small icon of the notification that will be displayed
     */
    public static void startForeground(Service service, String channelId, int notificationTitleResourceId) {
        synchronized (LOCK) {
            Log.d(TAG, "startForeground");
            service.startForeground(DEFAULT_FOREGROUND_ID,
                    new NotificationCompat.Builder(service.getApplicationContext(), channelId).setOngoing(true).setGroup("SlapshotForeground").setSmallIcon(notificationTitleResourceId).build());
            RUNNING_INSTANCES++;
        }
    }


    /**
     * Ends the service if all callers to this function have previously called startForeground.
     * @param service the service that was passed as an argument previously
     */
    public static void stopForeground(Service service) {
        synchronized (LOCK) {
            RUNNING_INSTANCES--;

            Log.d(TAG, "RUNNING_INSTANCES-- " + RUNNING_INSTANCES);
            if (RUNNING_INSTANCES <= 0) {
                service.stopForeground(true);
                RUNNING_INSTANCES = 0;
                DEFAULT_FOREGROUND_ID++;
                Log.d(TAG, "stopForeground(true)");
            }
        }
    }
}
