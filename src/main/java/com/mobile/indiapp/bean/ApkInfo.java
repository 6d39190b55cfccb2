/*
 * Holds an APK's package, name, version, byte size and icon.
 */
package com.mobile.indiapp.bean;

import android.graphics.drawable.Drawable;
import android.text.format.Formatter;

import com.mobile.indiapp.common.NineAppsApplication;

public class ApkInfo {
    public String packageName;
    public String appName;
    public String versionName;
    public long size;
    public Drawable appIcon;

    public String getSize() {
        // Turns the raw byte count into short, locale-aware text in units such as kB or MB.
        return Formatter.formatFileSize(NineAppsApplication.getAppContext(), size);
    }
}
