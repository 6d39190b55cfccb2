/*
 * Glide model loader that turns an AppIconModel, which wraps a package name, into an InputStream
 * of that app's launcher icon. Factory hands Glide a new loader each time it builds one.
 * buildLoadData keys the cache on the model, so icons are cached per package name. Its inline
 * fetcher, when asked for data, reads the icon through the application context and converts the
 * bitmap to a stream.
 */
package com.mobile.indiapp.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.BitmapUtils;

import java.io.InputStream;

/**
 * Loads the launcher icon of an installed app, named by its package, as an InputStream.
 */
public class AppIconLoader implements ModelLoader<AppIconLoader.AppIconModel, InputStream> {

    /**
     * Equality and hash use only the package name, so two models for one package count as one
     * cache key. The package name must not be null, since both methods call into it.
     */
    public static class AppIconModel {
        private final String packageName;

        public AppIconModel(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof AppIconModel && packageName.equals(((AppIconModel) o).packageName);
        }

        @Override
        public int hashCode() {
            return packageName.hashCode();
        }
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull final AppIconModel model, int width,
                                               int height, @NonNull Options options) {
        // ObjectKey relies on the model's equals and hashCode, so a second request for the same
        // package can be served from Glide's caches.
        return new LoadData<InputStream>(new ObjectKey(model), new DataFetcher<InputStream>() {
            @Override
            public void loadData(@NonNull Priority priority,
                                 @NonNull DataCallback<? super InputStream> callback) {
                // The icon is fetched and converted in one synchronous call. The fetcher never
                // calls onLoadFailed, so whatever bitmapToStream returns goes to the callback as
                // it is.
                callback.onDataReady(BitmapUtils.bitmapToStream(AndroidUtils.getAppIcon(
                        NineAppsApplication.getAppContext(), model.packageName)));
            }

            @Override
            public void cleanup() {
            }

            // loadData finishes before returning, so there is nothing in flight to cancel.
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
                // LOCAL tells Glide the data came from the device, not from the network.
                return DataSource.LOCAL;
            }
        });
    }

    @Override
    public boolean handles(@NonNull AppIconModel model) {
        // Every model is accepted, and no check is made here that the package is installed.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<AppIconModel, InputStream> {
        @NonNull
        @Override
        public ModelLoader<AppIconModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new AppIconLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
