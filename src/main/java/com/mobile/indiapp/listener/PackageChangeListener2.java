package com.mobile.indiapp.listener;

import android.content.pm.PackageInfo;

/**
 * Told when the installed-package cache is reloaded, or a package is added or removed.
 */
public interface PackageChangeListener2 {
    void onPackagesReloaded();

    void onPackageAdded(PackageInfo packageInfo);

    /**
     * A removal passes only the package name, unlike an addition.
     */
    void onPackageRemoved(String packageName);
}
