/*
 * Tells user apps from system apps, and measures total and free bytes of internal storage, primary
 * shared storage and a secondary card. Each storage getter resolves a folder and hands it to
 * getStorageInfo. That method yields null on any exception, so callers must treat null as unknown.
 */
package com.mobile.indiapp.util;

import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.mobile.indiapp.bean.StorageInfo;

import java.io.File;

public class AppInfoUtil {

    /**
     * An app the user installed: not part of the system image.
     */
    public static boolean isUserApp(ApplicationInfo info) {
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    private static StorageInfo getStorageInfo(File path) {
        if (path == null) {
            return null;
        }
        try {
            StatFs stat = new StatFs(path.getPath());
            StorageInfo info = new StorageInfo();
            // Size is block count times block size, e.g. 1000 blocks of 4096 bytes give 4096000
            // bytes; free counts only the blocks available to the app.
            info.allSize = stat.getBlockCountLong() * stat.getBlockSizeLong();
            info.freeSize = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public static StorageInfo getInternalStorageInfo() {
        return getStorageInfo(Environment.getDataDirectory());
    }

    public static StorageInfo getPrimarySdcardStorageInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return getStorageInfo(Environment.getExternalStorageDirectory());
    }

    /**
     * The removable card named by SECONDARY_STORAGE, if the device has one.
     */
    public static StorageInfo getExternalStorageInfo() {
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (TextUtils.isEmpty(secondary)) {
            return null;
        }
        // SECONDARY_STORAGE may list several paths joined by colons; only the first one is
        // measured.
        return getStorageInfo(new File(secondary.split(":")[0]));
    }
}
