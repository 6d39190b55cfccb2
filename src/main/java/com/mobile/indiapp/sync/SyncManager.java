package com.mobile.indiapp.sync;

import android.content.Context;

import com.mobile.indiapp.util.ThreadPools;

/**
 * Sets up the keep-alive sync (account, periodic sync) off the main thread.
 */
public class SyncManager {

    public static void init(final Context context) {
        // enableSync runs on the pool, so init returns at once and the setup may finish later.
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                SyncScheduler.enableSync(context);
            }
        });
    }
}
