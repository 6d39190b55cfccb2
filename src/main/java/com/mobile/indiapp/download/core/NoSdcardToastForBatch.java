/*
 * Runnable handed to the application's logEvent when a batch create finds no external storage; run
 * shows a short Toast with the download_no_sdcard string.
 */
package com.mobile.indiapp.download.core;

import android.widget.Toast;

import com.mobile.indiapp.common.NineAppsApplication;
import com.obogeap.mogen.R;

final class NoSdcardToastForBatch implements Runnable {
	final BatchCreateRunnable creator;

	NoSdcardToastForBatch(BatchCreateRunnable paramBatchCreateRunnable) {
		creator = paramBatchCreateRunnable;
	}

	@Override
	public void run() {
		Toast.makeText(NineAppsApplication.getAppContext(), R.string.download_no_sdcard, Toast.LENGTH_SHORT).show();
	}
}
