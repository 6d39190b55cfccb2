/*
 * Lazily builds the app's single OkHttpClient. It uses a 10 MiB disk cache in the "http" folder of
 * the cache directory, a 15 s connect timeout, a 30 s read timeout and a LoggingInterceptor.
 * hasCache looks through that same Cache object, so it sees the entries that requests made with
 * getClient() have stored.
 */
package com.mobile.indiapp.net;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.indiapp.common.NineAppsApplication;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttp client of the app, with its disk cache and the logging interceptor.
 */
public class AppOkHttp {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the most the disk cache may hold.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * volatile lets the unlocked first check in getInstance() see a fully built instance created
     * by another thread.
     */
    private static volatile AppOkHttp sInstance;

    private final OkHttpClient mClient;
    private final Cache mCache;

    private AppOkHttp(Context context) {
        mCache = new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE);
        mClient = new OkHttpClient.Builder()
                .cache(mCache)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();
    }

    public static AppOkHttp getInstance() {
        if (sInstance == null) {
            synchronized (AppOkHttp.class) {
                if (sInstance == null) {
                    sInstance = new AppOkHttp(NineAppsApplication.getAppContext());
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * True when the disk cache holds a response for this URL.
     */
    public boolean hasCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return false;
        }
        // The URL goes through HttpUrl before the comparison, so it has the same normalized form
        // OkHttp uses for the cache's URL strings. A URL that does not parse is reported as not
        // cached.
        String key = httpUrl.toString();
        try {
            // The search walks every stored entry, so its cost grows with the number of cached
            // responses. A read error on the cache counts as no entry.
            Iterator<String> urls = mCache.urls();
            while (urls.hasNext()) {
                if (key.equals(urls.next())) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
