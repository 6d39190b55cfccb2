/*
 * Keeps an in-memory map from package name to PackageInfo and tells registered
 * PackageChangeListener2 listeners when that map changes. Writers (loadPackageInfo,
 * addPackageInfo, removePackageInfo, replaceAll) update the map first. They then pass
 * NineAppsApplication.logEvent a Runnable that calls the matching notify method, and that method
 * walks the inherited listeners list while holding its lock. Readers query the map directly or
 * take new filtered copies that keep only entries passing AppInfoUtil.isUserApp. The map has no
 * lock of its own, unlike the listener list.
 */
package com.mobile.indiapp.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.listener.ListenerManager;
import com.mobile.indiapp.listener.PackageChangeListener2;
import com.mobile.indiapp.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class InstalledPackageCache extends ListenerManager<PackageChangeListener2> {

    private static InstalledPackageCache instance = null;
    /**
     * Keyed by PackageInfo.packageName, so adding the same package again replaces the earlier info
     * instead of adding a duplicate.
     */
    private android.support.v4.util.ArrayMap<String, PackageInfo> packageInfos = new android.support.v4.util.ArrayMap<String, PackageInfo>();

    private InstalledPackageCache() {

    }

    /**
     * Creates the single instance on first use; the second null check inside the class lock stops
     * two threads that both saw null from each building a cache.
     */
    public static InstalledPackageCache getInstance() {
        if (instance == null) {
            synchronized (InstalledPackageCache.class) {
                if (instance == null) {
                    instance = new InstalledPackageCache();
                }
            }
        }
        return instance;
    }

    /**
     * Fired after replaceAll; listeners get no package detail here, only a signal to re-read the
     * whole cache.
     */
    protected void notifyCacheCleared() {
        synchronized (listeners) {
            for (PackageChangeListener2 listener : listeners) {
                listener.onPackagesReloaded();
            }
        }
    }

    protected void notifyPackageAdded(PackageInfo packageInfo) {
        synchronized (listeners) {
            for (PackageChangeListener2 listener : listeners) {
                listener.onPackageAdded(packageInfo);
            }
        }
    }

    protected void notifyPackageRemoved(String packageName) {
        synchronized (listeners) {
            for (PackageChangeListener2 listener : listeners) {
                listener.onPackageRemoved(packageName);
            }
        }
    }

    /**
     * Null is answered as not installed rather than looked up.
     */
    public boolean isInstalled(String packageName) {
        return packageName != null && packageInfos.containsKey(packageName);
    }

    /**
     * Splits on commas and returns at the first cached name; e.g. "a,b" with only b cached checks
     * a, then b, and returns true. Names are looked up exactly as split, with no trimming, and
     * null gives false.
     */
    public boolean containsAnyPackage(String packageNames) {
        if (packageNames != null) {
            for (String pkgName : packageNames.split(",")) {
                if (packageInfos.containsKey(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public PackageInfo getPackageInfo2(String packageName) {
        return packageName == null ? null : packageInfos.get(packageName);
    }

    /**
     * Asks PackageManager for the package with flags 0 and caches it through addPackageInfo, so
     * listeners hear of it as for any add; a name the system does not know is only printed and
     * leaves the cache unchanged.
     */
    public void loadPackageInfo(Context context, String packageName) {
        if (packageName == null) {
            return;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            addPackageInfo(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear then putAll, so packages absent from pis disappear; listeners get one
     * onPackagesReloaded instead of per-package events.
     */
    public void replaceAll(android.support.v4.util.SimpleArrayMap<String, PackageInfo> pis) {
        packageInfos.clear();
        packageInfos.putAll(pis);

        NineAppsApplication.logEvent(new Runnable() {

            @Override
            public void run() {
                notifyCacheCleared();
            }
        });
    }

    /**
     * Null is ignored and no listener is notified.
     */
    public void addPackageInfo(final PackageInfo packageInfo) {
        if (packageInfo == null) {
            return;
        }
        packageInfos.put(packageInfo.packageName, packageInfo);
        NineAppsApplication.logEvent(new Runnable() {

            @Override
            public void run() {
                notifyPackageAdded(packageInfo);
            }
        });
    }

    /**
     * Listeners are told of the removal even when the name was not cached.
     */
    public void removePackageInfo(final String packageName) {
        if (packageName == null) {
            return;
        }
        packageInfos.remove(packageName);
        NineAppsApplication.logEvent(new Runnable() {

            @Override
            public void run() {
                notifyPackageRemoved(packageName);
            }
        });
    }

    /**
     * The new map can be iterated or changed without touching the cache, but the PackageInfo
     * objects in it are the same ones the cache holds.
     */
    public android.support.v4.util.ArrayMap<String, PackageInfo> copyPackageInfos() {
        return new android.support.v4.util.ArrayMap<String, PackageInfo>(packageInfos);
    }

    /**
     * Walks every key and keeps only entries whose applicationInfo passes AppInfoUtil.isUserApp,
     * in the map's key order.
     */
    public List<PackageInfo> getPackageInfoList() {
        List<PackageInfo> list = null;
        if (packageInfos != null) {
            list = new ArrayList<PackageInfo>();
            for (String pkgName : packageInfos.keySet()) {
                PackageInfo pi = packageInfos.get(pkgName);
                if (pi != null && AppInfoUtil.isUserApp(pi.applicationInfo)) {
                    list.add(pi);
                }
            }
        }
        return list;
    }

    /**
     * Applies the same user-app filter as getPackageInfoList but keeps package names as keys in a
     * new SimpleArrayMap.
     */
    public android.support.v4.util.SimpleArrayMap<String, PackageInfo> getPackageInfoMap() {
        android.support.v4.util.SimpleArrayMap<String, PackageInfo> maps = null;
        if (packageInfos != null) {
            maps = new android.support.v4.util.SimpleArrayMap<String, PackageInfo>();
            for (String pkgName : packageInfos.keySet()) {
                PackageInfo pi = packageInfos.get(pkgName);
                if (pi != null && AppInfoUtil.isUserApp(pi.applicationInfo)) {
                    maps.put(pkgName, pi);
                }
            }
        }
        return maps;
    }
}
