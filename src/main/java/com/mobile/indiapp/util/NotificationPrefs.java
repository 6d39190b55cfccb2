/*
 * Each switch is a boolean in AppPreferences under its KEY_ constant; the getters supply the
 * default when nothing is stored, true for both notification switches and false for data saving.
 * The last three getters are aliases that read the update or recommendation switch, so one stored
 * value governs several callers.
 */
package com.mobile.indiapp.util;

import android.content.Context;

/**
 * The notification and data-saving switches of the settings screen.
 */
public class NotificationPrefs {

    /**
     * These strings are the stored names; renaming one sends users' saved choices back to the
     * default.
     */
    public static final String KEY_NOTIFY_RECOMMENDATIONS = "key_notify_recommendations";

    public static final String KEY_NOTIFY_UPDATE = "key_notify_update";

    public static final String KEY_SAVE_DATA = "key_save_data";

    public static boolean isNotifyRecommendations(Context context) {
        return AppPreferences.getBoolean(context, KEY_NOTIFY_RECOMMENDATIONS, true);
    }

    public static void setNotifyRecommendations(Context context, boolean enabled) {
        AppPreferences.putBoolean(context, KEY_NOTIFY_RECOMMENDATIONS, enabled);
    }

    public static boolean isNotifyUpdate(Context context) {
        return AppPreferences.getBoolean(context, KEY_NOTIFY_UPDATE, true);
    }

    public static void setNotifyUpdate(Context context, boolean enabled) {
        AppPreferences.putBoolean(context, KEY_NOTIFY_UPDATE, enabled);
    }

    public static boolean isSaveDate(Context context) {
        return AppPreferences.getBoolean(context, KEY_SAVE_DATA, false);
    }

    public static void setSaveDate(Context context, boolean enabled) {
        AppPreferences.putBoolean(context, KEY_SAVE_DATA, enabled);
    }

    /**
     * Update notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        // Reads the same stored value as isNotifyUpdate, so turning updates off turns this off
        // too.
        return isNotifyUpdate(context);
    }

    /**
     * Push notifications that recommend content.
     */
    public static boolean isNotifyEnabled(Context context) {
        return isNotifyRecommendations(context);
    }

    /**
     * Lock-screen push cards, which are recommendations as well.
     */
    public static boolean isScreenEnabled(Context context) {
        // Shares the recommendations switch with isNotifyEnabled, so the two cannot be set apart.
        return isNotifyRecommendations(context);
    }
}
