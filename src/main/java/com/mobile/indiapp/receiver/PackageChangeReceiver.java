package com.mobile.indiapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobile.indiapp.manager.InstalledPackageCache;

/**
 * Keeps the installed-package cache current: an added (or replaced) package is loaded into it, a
 * removed one (not being replaced) is dropped.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a data URI there is no package name to act on.
        if (intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        String action = intent.getAction();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // An update broadcasts REMOVED and ADDED with EXTRA_REPLACING, then REPLACED. Skipping the
        // replacing ones keeps the entry in the cache and reloads it only once.
        if ((Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing)
                || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            InstalledPackageCache.getInstance().loadPackageInfo(context, packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
            InstalledPackageCache.getInstance().removePackageInfo(packageName);
        }
    }
}
