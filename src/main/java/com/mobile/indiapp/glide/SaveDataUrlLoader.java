/*
 * Wraps Glide's HttpGlideUrlLoader so image URLs load as usual unless save-data is on and the
 * device is off Wi-Fi. In that case it keeps the usual load data's cache key but swaps in a
 * fetcher that fails at once. The Factory hands Glide a fresh loader, bound to the same Context,
 * each time Glide builds one.
 */
package com.mobile.indiapp.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.util.NotificationPrefs;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads image URLs through Glide's own HTTP loader. With the save-data setting on and the device
 * off Wi-Fi the network is not asked and only the cache answers; both are read at each load.
 */
public class SaveDataUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Context context;
    /**
     * One delegate per loader; it supplies both the source key and the usual network fetcher.
     */
    private final HttpGlideUrlLoader httpLoader = new HttpGlideUrlLoader();

    public SaveDataUrlLoader(Context context) {
        this.context = context;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height,
                                               @NonNull Options options) {
        // Built first in every case, so the refused branch can reuse its sourceKey.
        LoadData<InputStream> loadData = httpLoader.buildLoadData(url, width, height, options);
        // Either condition lets the usual load through: save-data off, or the device on Wi-Fi.
        if (!NotificationPrefs.isSaveDate(context) || NetworkUtils.isWifi(context)) {
            return loadData;
        }
        // The same key, so what the cache holds for the URL is still found.
        return new LoadData<InputStream>(loadData.sourceKey, new DataFetcher<InputStream>() {
            @Override
            public void loadData(@NonNull Priority priority,
                                 @NonNull DataCallback<? super InputStream> callback) {
                // Reporting failure through the callback, rather than throwing, ends this fetch as
                // a failed load, and no stream is ever opened.
                callback.onLoadFailed(new IOException("Save data: no image downloads off Wi-Fi"));
            }

            // Nothing is opened, so there is nothing to release here or in cancel.
            @Override
            public void cleanup() {
            }

            @Override
            public void cancel() {
            }

            @NonNull
            @Override
            public Class<InputStream> getDataClass() {
                return InputStream.class;
            }

            @NonNull
            @Override
            public DataSource getDataSource() {
                return DataSource.REMOTE;
            }
        });
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Accepts every GlideUrl; which path a load takes is decided per load in buildLoadData.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new SaveDataUrlLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
