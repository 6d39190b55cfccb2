package com.mobile.indiapp;

/**
 * Loads the crash SDK's native library in the background.
 */
class CrashInitTask implements Runnable {

    CrashInitTask() {
    }

    @Override
    public void run() {
        // Runs on the thread that executes it; this class starts none.
        CrashReporter.getInstance().loadCrashSo();
    }
}
