/*
 * Holds one installed user app for the uninstall list. A static factory builds it from a
 * PackageInfo, skips the app's own package and preinstalled system apps, and reads the label,
 * version, APK file size and storage location.
 */
package com.mobile.indiapp.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * An installed user app as shown in the uninstall list.
 */
public class AppInstallInfo {
    public String appName;
    public long appSize;
    public String packageName;
    public String versionName;
    /**
     * Selection state for the list. The factory leaves it false.
     */
    public boolean isChecked;
    public boolean isInstallSdCard;

    /**
     * Null for a system app that was not updated by the user, and for the app itself.
     */
    public static AppInstallInfo changePackageInfoToAppInstallInfo(Context context, PackageInfo packageInfo,
                                                                   int sortType, PackageManager packageManager) {
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        // A package with no application info cannot be labelled or sized, so it is skipped along
        // with this app's own package.
        if (appInfo == null || context.getPackageName().equals(packageInfo.packageName)) {
            return null;
        }
        // Both flags are tested, so a system app that has received an update still passes and
        // appears in the list.
        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                && (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
            return null;
        }
        AppInstallInfo info = new AppInstallInfo();
        info.packageName = packageInfo.packageName;
        info.versionName = packageInfo.versionName;
        info.appName = String.valueOf(appInfo.loadLabel(packageManager));
        // Counts only the base APK file length. The size stays 0 when sourceDir is null, and
        // File.length also gives 0 for a missing file.
        if (appInfo.sourceDir != null) {
            info.appSize = new File(appInfo.sourceDir).length();
        }
        // The external-storage flag marks apps installed on the SD card.
        info.isInstallSdCard = (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
        return info;
    }
}
