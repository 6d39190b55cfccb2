/*
 * Runs the second stage of app start-up on the background thread: it creates the push manager,
 * initializes the config, installs the daemon, starts the uninstall watcher and checks whether the
 * app version changed. It reports the previous exit type unless that is 1, queues LateInitTask to
 * run 15 seconds later, and then resets and disables DaemonParams.
 */
package com.mobile.indiapp.common;

import com.google.a.a.LogSwitch;
import com.mobile.indiapp.DaemonParams;
import com.mobile.indiapp.manager.ConfigManager;
import com.mobile.indiapp.manager.PushMessageManager;
import com.mobile.indiapp.stat.StatReporter;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.DaemonInstaller;

class DeferredInitTask implements Runnable {
    final NineAppsApplication app;
    DeferredInitTask(NineAppsApplication app) {
        this.app = app;
    }
    @Override
    public void run() {
        PushMessageManager.getInstance();

        // 初始化配置文件
        ConfigManager.getInstance().init();

        DaemonInstaller.install(NineAppsApplication.getAppContext());

        AndroidUtils.startUninstallWatcher();

        app.checkVersionChange();

        int tag = DaemonParams.getInstance().getExitType();
        if (tag != 1) {
            StatReporter.reportExitType(tag);
        }

        BackgroundThread.postDelayed(new LateInitTask(this), 15000L);
        DaemonParams.getInstance().resetState();
        DaemonParams.getInstance().setEnabled(false);
        LogSwitch.setReleaseLevel();

    }
}
