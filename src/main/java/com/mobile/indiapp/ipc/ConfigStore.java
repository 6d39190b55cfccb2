/*
 * Lazily created singleton over one SharedPreferences file, opened through the application
 * instance. Getters fall back to the given default, and a null boxed default reads as false, 0 or
 * 0L. Setters write through apply(), which updates memory at once and saves to disk in the
 * background. ConfigLoader builds the instance on its own thread.
 */
package com.mobile.indiapp.ipc;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.indiapp.common.NineAppsApplication;

/**
 * The config values behind ConfigProvider, kept in the provider process's "ipc_config"
 * preferences. A get returns the given default when the key is absent.
 */
public class ConfigStore {

    private static ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore() {
        prefs = NineAppsApplication.getInstance().getSharedPreferences("ipc_config", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so ConfigLoader's thread and a caller racing it end up sharing one instance.
     */
    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public boolean getBoolean(String key, Boolean defValue) {
        // A null default becomes false instead of failing on unboxing.
        return prefs.getBoolean(key, defValue != null && defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key, Integer defValue) {
        return prefs.getInt(key, defValue == null ? 0 : defValue);
    }

    public long getLong(String key, Long defValue) {
        return prefs.getLong(key, defValue == null ? 0L : defValue);
    }

    public void putBoolean(String key, Boolean value) {
        // A null value is stored as false rather than removed. A later getBoolean then returns
        // false even when its default is true.
        prefs.edit().putBoolean(key, value != null && value).apply();
    }

    public void putString(String key, String value) {
        // In SharedPreferences, putString with null removes the key, so a later getString returns
        // the caller's default.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, Integer value) {
        // A null value is stored as 0, so later reads return 0 rather than the default.
        prefs.edit().putInt(key, value == null ? 0 : value).apply();
    }

    public void putLong(String key, Long value) {
        prefs.edit().putLong(key, value == null ? 0L : value).apply();
    }
}
