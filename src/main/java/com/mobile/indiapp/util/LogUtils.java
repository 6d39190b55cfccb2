/*
 * Each method forwards its arguments unchanged to the Logger method of the matching level, so tag
 * defaults and null handling are Logger's.
 */
package com.mobile.indiapp.util;

/**
 * Older names for {@link Logger}'s methods.
 */
public class LogUtils {

    public static void logError(String tag, String msg) {
        Logger.error(tag, msg);
    }

    /**
     * Without a tag, Logger logs under its default TAG.
     */
    public static void logDebug(String msg) {
        Logger.debug(msg);
    }

    public static void logDebug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }
}
