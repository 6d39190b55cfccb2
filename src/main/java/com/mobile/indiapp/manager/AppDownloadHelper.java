/*
 * Sends an app either to a store page or to the downloader. `download` picks a store address from
 * the `AppDetails`: its Google Play address, then its alternative address, then one built from the
 * package name. It then asks `ChannelUtil` which route to take. The store route opens the address
 * through `openUrl`; the other builds a `DownloadTaskInfo` and hands it to `DownloadController`'s
 * downloader. A lazily created singleton holds the application context for these calls.
 */
package com.mobile.indiapp.manager;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.ChannelUtil;

public class AppDownloadHelper {
    private static AppDownloadHelper instance = null;

    private Context context = NineAppsApplication.getAppContext();

    private AppDownloadHelper() {
    }

    public static AppDownloadHelper getInstance() {
        if (instance == null) {
            synchronized (AppDownloadHelper.class) {
                if (instance == null) {
                    instance = new AppDownloadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns -1 only for null details and 1 in every other case, including when there is no
     * downloader and nothing gets queued.
     */
    public int download(AppDetails appDetails, int btnStatus) {
        if (appDetails == null) {
            return -1;
        }

        // Overwrites the download address only when an APK URL is present, so an empty APK URL
        // leaves any existing address in place.
        if (!TextUtils.isEmpty(appDetails.getApkDownloadUrl())) {
            appDetails.setDownloadAddress(appDetails.getApkDownloadUrl());
        }

        String googlePlay = null;
        if (!TextUtils.isEmpty(appDetails.getGooglePlay())) {
            googlePlay = appDetails.getGooglePlay();
        } else if (!TextUtils.isEmpty(appDetails.getGpUrl355())) {
            googlePlay = appDetails.getGpUrl355();
        } else {
            googlePlay = buildStoreUrl(appDetails.getPackageName());
        }

        if (ChannelUtil.shouldOpenGooglePlay(context)) {
            openUrl(googlePlay);
        } else {
            DownloadTaskInfo task = DownloadHelper.createTaskInfo(btnStatus, appDetails, 2);
            // With no downloader available the task is dropped without any signal to the caller.
            if (DownloadController.getInstance().getDownloader() != null) {
                DownloadController.getInstance().getDownloader().download(task);
            }
        }
        return 1;
    }

    private void openUrl(String url) {
        if (url.toLowerCase().indexOf("http") >= 0) {
            AndroidUtils.openHttpUrl(context, url);
        } else {
            AndroidUtils.openMarketUrl(context, url);
        }
    }

    private String buildStoreUrl(String packageName) {
        boolean isExistMarket = AndroidUtils.hasMarketApp(context);

        String urlHead = isExistMarket ? "market://details?id="
                : "http://play.google.com/store/apps/details?id=";

        return urlHead + packageName;
    }
}
