package com.mobile.indiapp.manager;

import com.mobile.indiapp.CrashReporter;
import com.mobile.indiapp.common.NineAppsApplication;
import com.uc.anr.AnrMonitor;
import com.uc.handler.AnrCallback;

/**
 * Work done on every launch from the welcome screen: starts the ANR watch of the main thread,
 * whose reports (a message stuck for 5 s) are kept as crash-reporter logs.
 */
public class StartupManager implements AnrCallback {

    private static StartupManager instance;

    public static synchronized StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public void start() {
        // 5000 ms: a main-thread message running at least this long is reported.
        AnrMonitor.start(NineAppsApplication.getAppContext(), 5000L, this);
    }

    @Override
    public void onAnr(String report) {
        // Filed as a custom crash-reporter log of type "anr".
        CrashReporter.getInstance().generateCustomLog(report, "anr", false);
    }
}
