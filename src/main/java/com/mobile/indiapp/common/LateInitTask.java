package com.mobile.indiapp.common;

import com.mobile.indiapp.CrashReporter;

/**
 * The last start step, well after the first screen: starts the crash reporter (it loads or fetches
 * its native library) and uploads the crash logs kept from earlier runs.
 */
class LateInitTask implements Runnable {
    final DeferredInitTask task;

    LateInitTask(DeferredInitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // init runs before getInstance, so the upload uses the reporter just started.
        CrashReporter.init();
        CrashReporter.getInstance().uploadCrashLogs();
    }
}
