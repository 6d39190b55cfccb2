package com.mobile.indiapp.util;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.common.NineAppsApplication;

import java.util.List;

/**
 * Loads the icons of the home page apps into the image disk cache ahead of display.
 */
final class AppListTask implements Runnable {
    final List<AppDetails> apps;

    AppListTask(List<AppDetails> apps) {
        this.apps = apps;
    }

    @Override
    public void run() {
        Context context = NineAppsApplication.getAppContext();
        for (AppDetails app : apps) {
            // apps must not be null; null entries and entries with an empty icon are skipped.
            if (app != null && !TextUtils.isEmpty(app.getIcon())) {
                // downloadOnly fills the disk cache without a target; the future from submit isn't
                // awaited, so the loads finish in the background.
                Glide.with(context).downloadOnly().load(app.getIcon()).submit();
            }
        }
    }
}
