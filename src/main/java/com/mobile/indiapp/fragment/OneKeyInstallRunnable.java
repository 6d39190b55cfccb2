/*
 * Walks the must-have fragment's sparse array of selected apps and starts a download for each one
 * through AppDownloadHelper.
 */
package com.mobile.indiapp.fragment;

import android.util.SparseArray;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.manager.AppDownloadHelper;

/**
 * One-key install of the must-have page: every checked app is queued for download.
 */
class OneKeyInstallRunnable implements Runnable {
    private final MustHaveFragment fragment;

    OneKeyInstallRunnable(MustHaveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SparseArray<AppDetails> selected = fragment.selectedApps;
        // With no selection array there is nothing to install; an empty array simply skips the
        // loop.
        if (selected == null) {
            return;
        }
        // Entries are visited by index in key order, and null values are skipped. The 0 is passed
        // to download as it is.
        for (int i = 0; i < selected.size(); i++) {
            AppDetails app = selected.valueAt(i);
            if (app != null) {
                AppDownloadHelper.getInstance().download(app, 0);
            }
        }
    }
}
