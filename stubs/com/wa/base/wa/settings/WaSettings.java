/*
 * Stand-in for the WA statistics SDK's settings (com.wa.base.wa.settings.WaSettings): the upload
 * intervals, in milliseconds, that the stand-in WaEntry uploads at.
 */
package com.wa.base.wa.settings;

public final class WaSettings {

    private static int minUploadInterval = 30 * 1000;
    private static int maxUploadInterval = 300 * 1000;

    private WaSettings() {
    }

    public static void setMinUploadInterval(int millis) {
        minUploadInterval = millis;
    }

    public static void setMaxUploadInterval(int millis) {
        maxUploadInterval = millis;
    }

    public static int getMinUploadInterval() {
        return minUploadInterval;
    }

    public static int getMaxUploadInterval() {
        return maxUploadInterval;
    }
}
