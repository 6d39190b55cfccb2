/*
 * Glide model loader for a local APK path wrapped in Model. buildLoadData keys the cache on the
 * Model, which compares by path. It passes the whole model to LocalStreamFetcher, which does the
 * reading. Factory supplies a new loader whenever Glide builds one from its registry.
 */
package com.mobile.indiapp.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

/**
 * Loads the icon of a local APK file, named by its path, through LocalStreamFetcher.
 */
public class LocalFileLoader implements ModelLoader<LocalFileLoader.Model, InputStream> {

    /**
     * Equality and hash use only the path, so requests for the same path share one cache key. The
     * path must not be null, because both methods call into it.
     */
    public static class Model {
        private final String path;

        public Model(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Model && path.equals(((Model) o).path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Model model, int width, int height,
                                               @NonNull Options options) {
        // The requested width, height and options are not used here; only the model reaches the
        // fetcher.
        return new LoadData<InputStream>(new ObjectKey(model), new LocalStreamFetcher(model));
    }

    @Override
    public boolean handles(@NonNull Model model) {
        // Every Model is accepted, and there is no check here that the file exists.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<Model, InputStream> {
        @NonNull
        @Override
        public ModelLoader<Model, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new LocalFileLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
