/*
 * Null-tolerant list checks plus two list filters: one builds a new list of the apps whose package
 * the installed-package cache does not report as installed, the other removes update entries for
 * one package from the given list in place.
 */
package com.mobile.indiapp.util;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.manager.InstalledPackageCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListUtil {

    /**
     * A null list counts as empty, so callers need no separate null check; isNullOrEmpty applies
     * the same test.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Keeps only the apps that are not installed on the device.
     */
    public static List<AppDetails> filterApps(List<AppDetails> apps) {
        // A fresh list is returned even for null input, so the result is never null and the
        // caller's list is not changed.
        List<AppDetails> result = new ArrayList<AppDetails>();
        if (apps == null) {
            return result;
        }
        InstalledPackageCache cache = InstalledPackageCache.getInstance();
        for (AppDetails app : apps) {
            // Null entries are dropped along with installed apps.
            if (app != null && !cache.isInstalled(app.getPackageName())) {
                result.add(app);
            }
        }
        return result;
    }

    public static void removeByPackageName(List<AppUpdateBean> list, String packageName) {
        if (list == null || packageName == null) {
            return;
        }
        // Removal goes through the iterator, so the list can shrink while it is walked without a
        // ConcurrentModificationException; every matching entry is removed, not just the first.
        Iterator<AppUpdateBean> it = list.iterator();
        while (it.hasNext()) {
            AppUpdateBean bean = it.next();
            if (bean != null && packageName.equals(bean.getPackageName())) {
                it.remove();
            }
        }
    }
}
