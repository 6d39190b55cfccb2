package com.mobile.indiapp.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mobile.indiapp.util.Logger;

/**
 * Define a Service that returns an IBinder for the sync adapter class,
 * allowing the sync adapter framework to call onPerformSync().
 */
public class SyncService extends Service {
    /**
     * Static, so one SyncAdapter is shared across service instances in the process. It is created
     * under the lock so concurrent onCreate calls build only one.
     */
    private static final Object lock = new Object();
    private static SyncAdapter syncAdapter = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Relies on onCreate having run first, which the Service lifecycle ensures before onBind.
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("SyncService", "Service Created");
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("SyncService", "Service Destroyed");
    }
}
