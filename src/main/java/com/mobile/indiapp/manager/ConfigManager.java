/*
 * Lazily holds one Config object. It is parsed with Gson from the JSON string saved under
 * "key_config". When nothing is saved or parsing fails, it is a default-constructed Config. init()
 * and getConfig() share one lock, so a reload cannot interleave with a first lazy load.
 */
package com.mobile.indiapp.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mobile.indiapp.bean.Config;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.util.AppPreferences;

/**
 * The server-supplied settings (bean.Config), kept as JSON under "key_config": init() loads the
 * saved copy, or defaults when there is none.
 */
public class ConfigManager {

    private static ConfigManager instance;
    private Config config;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public synchronized void init() {
        String json = AppPreferences.getString(NineAppsApplication.getAppContext(), "key_config");
        Config loaded = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Gson signals bad JSON with runtime exceptions, so catching RuntimeException
                // turns a corrupt saved copy into the default Config instead of a crash.
                loaded = new Gson().fromJson(json, Config.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // config is never left null after init(), so getConfig() calls init() at most once unless
        // something else clears the field.
        config = loaded != null ? loaded : new Config();
    }

    public synchronized Config getConfig() {
        if (config == null) {
            init();
        }
        return config;
    }

    public String getStickerHelpUrl() {
        return getConfig().getStickerHelpUrl();
    }
}
