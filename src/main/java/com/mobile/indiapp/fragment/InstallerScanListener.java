/*
 * Handles the end of the scanner view's scan for an InstallerFragment, doing nothing once that
 * fragment is no longer alive. It can start the app download, refreshes the install state and sets
 * the scanner label to the scanned text. It then schedules ScanFinishedRunnable 200ms later and
 * sets isRecommendPending on the fragment.
 */
package com.mobile.indiapp.fragment;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.widget.ScannerAppView;
import com.obogeap.mogen.R;

/**
 * 安装的扫源监听
 */

class InstallerScanListener implements ScannerAppView.ScanListener {
    /**
     * The fragment whose fields are read and changed when the scan ends.
     */
    final InstallerFragment fragment;

    InstallerScanListener(InstallerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanFinished() {
        if (AndroidUtils2.isFragmentAlive(fragment)) {
            if (!fragment.isApkTrusted && fragment.appDetails != null && fragment.installerAppDownload != null) {
                // The download starts only when the APK is not trusted and both details and
                // downloader are present.
                fragment.installerAppDownload.startDownload(fragment.appDetails, "83_0_1_0_0", null);
            }
            // Runs whether or not a download started, so the install state reflects the scan
            // result.
            fragment.updateInstallState();
            if (fragment.scannerText != null) {
                fragment.scannerText.setText(R.string.scanned_by_own);
            }
            // The follow-up step runs 200ms later on the application's handler, after the label
            // change above.
            NineAppsApplication.postDelayed(new ScanFinishedRunnable(this), 200L);
            fragment.isRecommendPending = true;
        }
    }
}
