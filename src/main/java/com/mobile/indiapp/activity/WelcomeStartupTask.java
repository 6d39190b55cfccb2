/*
 * Startup work that WelcomePageActivity posts to a background thread. On every launch it starts
 * StartupManager and requests AppStateTracker's tasks, adds first-launch-only work when
 * returningUser is false, and always ends by scanning the download folder.
 */
package com.mobile.indiapp.activity;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.deeplink.ExternalDownloadHandler;
import com.mobile.indiapp.manager.StartupManager;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.task.FirstLaunchTask;
import com.mobile.indiapp.uae.AppStateTracker;
import com.mobile.indiapp.util.ShortcutUtil;
import com.obogeap.mogen.R;

class WelcomeStartupTask implements Runnable {
    final WelcomePageActivity activity;
    final boolean returningUser;

    WelcomeStartupTask(WelcomePageActivity activity, boolean returningUser) {
        this.activity = activity;
        this.returningUser = returningUser;
    }

    @Override
    public void run() {
        StartupManager.getInstance().start();
        AppStateTracker.getInstance().requestTasks(NineAppsApplication.getAppContext());

        // First-launch branch: it creates a home shortcut to WelcomePageActivity with the app name
        // and launcher icon, reads the channel from the APK, reports event "20000" and runs
        // FirstLaunchTask.
        if (!returningUser) {
            // The activity is used only to load the app name string; the other calls take the
            // application context.
            ShortcutUtil.createShortcut(NineAppsApplication.getAppContext(),
                    activity.getResources().getString(R.string.app_name), R.drawable.ic_launcher,
                    WelcomePageActivity.class);
            ExternalDownloadHandler.getInstance().readChannelFromApk(NineAppsApplication.getAppContext());

            StatisticsManager.getInstance().report("20000", null, null);
            FirstLaunchTask.execute();
        }

        ExternalDownloadHandler.getInstance().scanDownloadFolder();
    }
}
