/*
 * Forwards to AndroidUtils2.isActivityAlive, with the same null and wrapper handling.
 */
package com.mobile.indiapp.util;

import android.content.Context;

public class ActivityUtils {

    public static boolean isActivityAlive(Context context) {
        return AndroidUtils2.isActivityAlive(context);
    }
}
