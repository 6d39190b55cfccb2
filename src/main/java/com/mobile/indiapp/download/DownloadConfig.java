package com.mobile.indiapp.download;

import android.content.Context;

/**
 * Install settings read when a download ends or a package is installed.
 */
public class DownloadConfig {

    public static boolean isAutoInstallEnabled(Context context) {
        // Delegates to DownloadFileUtils on every call; this class holds no settings of its own.
        return DownloadFileUtils.isAutoInstall(context);
    }

    // 内部存储的文件需要对安装器可读
    public static boolean shouldMakeReadable(String path) {
        return DownloadFileUtils.isInternalPath(path);
    }

    // 安装后是否删除安装包
    public static boolean getInstallOption(Context context) {
        return DownloadFileUtils.isAutoDeleteApk(context);
    }
}
