package com.mobile.indiapp.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.mobile.indiapp.stat.sync.SyncStatistics;
import com.mobile.indiapp.util.Logger;

/**
 * Registers the sync account, turns on periodic sync and triggers an initial sync when needed.
 */
public class SyncScheduler {

    public static void enableSync(final Context context) {
        // This flag lives in app data. Clearing app data resets it while the account stays, so it
        // is checked separately from the account.
        boolean setupComplete = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setup_complete", false);
        try{
            Account account = AuthenticatorService.getAccount();
            
            boolean newAccount = false;
            AccountManager accountManager = (AccountManager)context.getSystemService(Context.ACCOUNT_SERVICE);
            // addAccountExplicitly returns false when the account already exists, so syncable and
            // periodic settings are applied only when it is first added.
            if (accountManager.addAccountExplicitly(account, null, null)) {
                ContentResolver.setIsSyncable(account, "com.inlikeonline.sync.provider", 1);
                // Turn on periodic syncing
                ContentResolver.setSyncAutomatically(account, "com.inlikeonline.sync.provider", true);
                // The period is in seconds: 30*60 = 1800 s, i.e. every 30 minutes.
                ContentResolver.addPeriodicSync(account, "com.inlikeonline.sync.provider", new Bundle(), 30*60);
                newAccount = true;
                SyncStatistics.recordAccountAdded();
            }

            // Schedule an initial sync if we detect problems with either our account or our local
            // data has been deleted. (Note that it's possible to clear app data WITHOUT affecting
            // the account list, so we need to check both.)
            if (newAccount || !setupComplete) {
                requestSync();
                // Written only after the sync request. If anything throws first, the flag stays
                // false and the next call requests the initial sync again.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("setup_complete", true).commit();
            }
        }catch(Exception e) {
            // Any failure is only logged; enableSync never throws to its caller.
            Logger.error("Unknow Exception", e);
        }
    }

    public static void requestSync() {
        // MANUAL and EXPEDITED ask the framework to run this sync now instead of waiting for the
        // periodic schedule.
        Bundle b = new Bundle();
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(AuthenticatorService.getAccount(),
                "com.inlikeonline.sync.provider", b); // Provide manual sync.
    }
}
