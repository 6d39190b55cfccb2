package com.mobile.indiapp.util;

import android.os.Build;
import android.os.Environment;

public class DeviceConfig {

    /**
     * Whether the primary external storage is mounted, read when the class loads.
     */
    public static boolean hasExternalStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

    public static boolean isAbi64() {
        // SUPPORTED_64_BIT_ABIS exists only from API 21, so the version check must stay first to
        // guard older devices.
        return Build.VERSION.SDK_INT >= 21 && Build.SUPPORTED_64_BIT_ABIS != null
                && Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }
}
