/*
 * Checks API levels and lifecycle state so callers can skip work once an activity or fragment is
 * gone, and picks a cache folder. The fragment check ends in the activity check for its host, and
 * both isAlive overloads route to those same two checks.
 */
package com.mobile.indiapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;

import java.io.File;

public class AndroidUtils2 {

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isIceCreamSandwichOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * False for a null context or for an activity (also behind a wrapper) that is finishing or
     * destroyed.
     */
    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        // Unwraps ContextWrapper layers until an Activity appears; it stops when the base is null
        // or is the wrapper itself, either of which would otherwise loop forever.
        while (!(context instanceof Activity) && context instanceof ContextWrapper
                && ((ContextWrapper) context).getBaseContext() != null
                && ((ContextWrapper) context).getBaseContext() != context) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            // isDestroyed exists only from API 17, so older versions rely on isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        // A context that is not an activity, such as the application context, counts as alive.
        return true;
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        // A fragment must be added, attached and not being removed, and its host activity alive;
        // getActivity is null once it is detached, which isActivityAlive turns into false.
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving()
                && isActivityAlive(fragment.getActivity());
    }

    public static boolean isAlive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isAlive(Fragment fragment) {
        return isFragmentAlive(fragment);
    }

    /**
     * The app's external cache folder when storage is mounted, else the internal one.
     */
    public static File getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, so the internal cache
        // is the fallback.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
