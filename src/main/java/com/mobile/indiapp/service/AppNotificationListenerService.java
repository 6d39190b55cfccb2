package com.mobile.indiapp.service;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;

/**
 * The notification listener the user enables in the system settings; instance is set while the
 * system keeps it bound, so the settings screen can tell whether access was granted.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AppNotificationListenerService extends NotificationListenerService {

    /**
     * Null whenever the system has no live instance bound.
     */
    public static AppNotificationListenerService instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Cleared before super so a dying service is no longer reported as bound.
        instance = null;
        super.onDestroy();
    }
}
