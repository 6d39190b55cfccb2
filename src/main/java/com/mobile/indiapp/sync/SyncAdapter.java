/*
 * On each sync the framework asks for, records the sync and compares the current process id with
 * the one saved by the previous sync. When they differ, it records how many minutes have passed
 * since the clock value saved at that previous sync. It then saves the current clock value and
 * process id for the next comparison.
 */
package com.mobile.indiapp.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.SystemClock;

import com.mobile.indiapp.common.AppConstants;
import com.mobile.indiapp.stat.sync.SyncStatistics;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.Logger;

/**
 * Handle the transfer of data between a server and an
 * app, using the Android sync adapter framework.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult) {
        Logger.debug("SyncAdapter", "onPerformSync");
        SyncStatistics.recordSync();

        // A different pid than the one stored at the last sync means the process was restarted
        int lastPid = AppPreferences.getInt(getContext(), AppConstants.pidKey);
        int pid = android.os.Process.myPid();
        // A stored pid of zero or less skips the measurement, so a first sync with nothing saved
        // records no interval.
        if (lastPid > 0 && pid != lastPid) {
            long processStartTime = AppPreferences.getLong(getContext(), AppConstants.processStartTimeKey);
            // Integer division truncates: 5,400,000 ms gives 5400 seconds, which gives 90 minutes,
            // while 119,999 ms gives 1 minute.
            long aliveMinutes = (SystemClock.elapsedRealtime() - processStartTime) / 1000 / 60;
            SyncStatistics.recordSyncInterval(aliveMinutes);
            Logger.debug("SyncAdapter", "last pid:" + lastPid + ", my pid:" + pid + ", interval:" + aliveMinutes);
        }

        // Saved after the comparison so that the next sync measures against this process and this
        // moment, not the earlier one.
        AppPreferences.putLong(getContext(), AppConstants.processStartTimeKey, SystemClock.elapsedRealtime());
        AppPreferences.putInt(getContext(), AppConstants.pidKey, pid);
    }
}
