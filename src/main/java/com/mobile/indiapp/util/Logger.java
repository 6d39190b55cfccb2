/*
 * Every method ends in android.util.Log at debug, info, warn or error level. The one-argument
 * forms log under TAG. Messages pass through String.valueOf, so a null message is logged as the
 * text "null".
 */
package com.mobile.indiapp.util;

import android.util.Log;

/**
 * Thin wrapper around {@link android.util.Log} with a default tag.
 */
public class Logger {

    public static final String TAG = "MogenStore";

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * All the debug aliases (log, debug and b) route here.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void b(String msg) {
        d(TAG, msg);
    }

    public static void b(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * c logs at info level, not debug.
     */
    public static void c(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void infoWithTag(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Passing the throwable makes Log append its stack trace under TAG.
     */
    public static void error(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
