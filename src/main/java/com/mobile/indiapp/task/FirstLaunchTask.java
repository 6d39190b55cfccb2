package com.mobile.indiapp.task;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.util.AppPreferences;

/**
 * Runs once, on the first launch: records that the first launch has happened
 * ("key_first_launch", read by the block statistics).
 */
public class FirstLaunchTask {

    public static void execute() {
        // Written as false, so the key reads as a pending first launch only until this has run.
        AppPreferences.putBoolean(NineAppsApplication.getAppContext(), "key_first_launch", false);
    }
}
