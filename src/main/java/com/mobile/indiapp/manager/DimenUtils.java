package com.mobile.indiapp.manager;

import android.util.DisplayMetrics;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.util.AppPreferences;

/**
 * Keeps the screen's size and density in the preferences ("key_screen_width", "key_screen_height",
 * "key_screen_density"); refresh() re-reads them (hourly, from the alarm service).
 */
public class DimenUtils {

    private static DimenUtils instance;

    public static synchronized DimenUtils getInstance() {
        if (instance == null) {
            instance = new DimenUtils();
        }
        return instance;
    }

    /**
     * Reads on the calling thread. Width and height follow the orientation at the time of the
     * call, so they can swap between refreshes; density is in dpi.
     */
    public void refresh() {
        DisplayMetrics metrics = NineAppsApplication.getAppContext().getResources().getDisplayMetrics();
        AppPreferences.putInt(NineAppsApplication.getAppContext(), "key_screen_width", metrics.widthPixels);
        AppPreferences.putInt(NineAppsApplication.getAppContext(), "key_screen_height", metrics.heightPixels);
        AppPreferences.putInt(NineAppsApplication.getAppContext(), "key_screen_density", metrics.densityDpi);
    }
}
