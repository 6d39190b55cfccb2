/*
 * Describes one pending app update from the server, with both full and incremental download data.
 * Static helpers turn an update into an AppDetails for downloading, sort a copy of an update list
 * by bytes saved or by name, and merge a downloaded patch with the installed APK into a new APK
 * file. Sizes are kept as text and parsed only when sorting.
 */
package com.mobile.indiapp.bean;

import android.content.Context;

import com.lib.common.tool.PPIncrementalUpdate;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppUpdateBean {
    private String publishId;
    private String packageName;
    private String appName;
    private String icon;
    private String versionName;
    private String versionCode;
    private String size;
    private String incrementSize;
    private String downloadAddress;
    private String incrementAddress;
    private String updateDescription;
    private String fileMd5;
    /**
     * Decides which address getAppDetailsByUpdateBean copies: incrementAddress when true,
     * downloadAddress when false.
     */
    private boolean incrementUpdate;
    private boolean hotApp;

    public String getPublishId() {
        return publishId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getSize() {
        return size;
    }

    public String getIncrementSize() {
        return incrementSize;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public String getIncrementAddress() {
        return incrementAddress;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public boolean isIncrementUpdate() {
        return incrementUpdate;
    }

    public void setIncrementUpdate(boolean incrementUpdate) {
        this.incrementUpdate = incrementUpdate;
    }

    public boolean isHotApp() {
        return hotApp;
    }

    /**
     * Copies identity, version, size and MD5 into a new AppDetails.
     */
    public static AppDetails getAppDetailsByUpdateBean(Context context, AppUpdateBean bean) {
        AppDetails appDetails = new AppDetails();
        appDetails.setPublishId(bean.publishId);
        appDetails.setPackageName(bean.packageName);
        appDetails.setTitle(bean.appName);
        appDetails.setIcon(bean.icon);
        appDetails.setVersionName(bean.versionName);
        appDetails.setVersionCode(bean.versionCode);
        // Copies the full size text even when the incremental address is chosen below.
        appDetails.setSize(bean.size);
        appDetails.setFileMd5(bean.fileMd5);
        // When incrementUpdate is true, the AppDetails download address points at the patch
        // instead of a full APK.
        appDetails.setDownloadAddress(bean.incrementUpdate ? bean.incrementAddress : bean.downloadAddress);
        return appDetails;
    }

    /**
     * Type 0 orders by the bytes an incremental update saves, largest first; any other type
     * orders by app name.
     */
    public static List<AppUpdateBean> getSortList(List<AppUpdateBean> list, final int type) {
        List<AppUpdateBean> sorted = new ArrayList<AppUpdateBean>();
        // A null input gives a new empty list instead of null.
        if (list == null) {
            return sorted;
        }
        // Sorts a copy, so the caller's list keeps its original order.
        sorted.addAll(list);
        Collections.sort(sorted, new Comparator<AppUpdateBean>() {
            @Override
            public int compare(AppUpdateBean lhs, AppUpdateBean rhs) {
                if (type == 0) {
                    // The arguments are swapped to sort in descending order. For example, size
                    // 5000 and incrementSize 1200 save 3800, which sorts ahead of an update that
                    // saves 900.
                    return Long.compare(rhs.savedSize(), lhs.savedSize());
                }
                // String.valueOf turns a null name into "null", so a missing name sorts as that
                // text instead of throwing.
                return String.valueOf(lhs.appName).compareToIgnoreCase(String.valueOf(rhs.appName));
            }
        });
        return sorted;
    }

    /**
     * Full size minus patch size, each parsed as a long.
     */
    private long savedSize() {
        try {
            return Long.parseLong(size) - Long.parseLong(incrementSize);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Merges the downloaded patch with the installed APK of the package into newApkPath. Returns
     * the merge result as JSON, or null when the patch library is not available.
     */
    public static String generateIncrementUpdateApk(Context context, String packageName, String patchPath,
                                                    String newApkPath) {
        String oldApk = AndroidUtils.getApkSourceDir(context, packageName);
        FileUtils.makeDirs(newApkPath);
        try {
            return PPIncrementalUpdate.merge(oldApk, patchPath, newApkPath);
        } catch (UnsatisfiedLinkError e) {
            return null;
        }
    }
}
