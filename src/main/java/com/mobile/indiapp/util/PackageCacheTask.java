package com.mobile.indiapp.util;

import android.content.Context;

/**
 * Opens a "market://" link in the store app, off the caller's thread.
 */
final class PackageCacheTask implements Runnable {
    final String marketUrl;
    final Context context;

    PackageCacheTask(String marketUrl, Context context) {
        this.marketUrl = marketUrl;
        // The application context is kept so a queued task does not hold an activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        AndroidUtils.openInMarket(context, marketUrl);
    }
}
