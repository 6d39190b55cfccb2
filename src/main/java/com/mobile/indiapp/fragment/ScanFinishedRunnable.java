package com.mobile.indiapp.fragment;

import com.mobile.indiapp.util.AndroidUtils2;

/**
 * Shows the installer's recommendations once the scan animation has finished.
 */
class ScanFinishedRunnable implements Runnable {
    final InstallerScanListener listener;

    ScanFinishedRunnable(InstallerScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The runnable can run after the fragment is gone; showRecommend is only called while it
        // is alive.
        if (AndroidUtils2.isFragmentAlive(listener.fragment)) {
            listener.fragment.showRecommend();
        }
    }
}
