/*
 * Glide ModelLoader from a String path to a Bitmap. handles accepts only absolute paths of
 * existing regular files. The inline fetcher then asks the platform for a video thumbnail of that
 * file. The cache key is the path string itself, and Factory creates a fresh loader for Glide's
 * registry.
 */
package com.mobile.indiapp.glide;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

/**
 * Loads a video thumbnail for a local video file path (as the file manager binds them), after
 * Glide's own loaders for the path.
 */
public class StringBitmapLoader implements ModelLoader<String, Bitmap> {

    @Override
    public LoadData<Bitmap> buildLoadData(@NonNull final String path, int width, int height,
                                          @NonNull Options options) {
        // The requested width and height are not used; the thumbnail comes at the size the
        // platform chooses for MINI_KIND.
        return new LoadData<Bitmap>(new ObjectKey(path), new DataFetcher<Bitmap>() {
            @Override
            public void loadData(@NonNull Priority priority,
                                 @NonNull DataCallback<? super Bitmap> callback) {
                // createVideoThumbnail returns null when no frame can be read, for example for a
                // file that is not a video. That null is passed to the callback unchanged.
                callback.onDataReady(ThumbnailUtils.createVideoThumbnail(path,
                        MediaStore.Images.Thumbnails.MINI_KIND));
            }

            @Override
            public void cleanup() {
            }

            @Override
            public void cancel() {
            }

            @NonNull
            @Override
            public Class<Bitmap> getDataClass() {
                return Bitmap.class;
            }

            @NonNull
            @Override
            public DataSource getDataSource() {
                // LOCAL marks the thumbnail as made on the device.
                return DataSource.LOCAL;
            }
        });
    }

    @Override
    public boolean handles(@NonNull String path) {
        // An existing file at an absolute path passes, while a URL or a relative path fails the
        // first test and a directory fails isFile. Each call touches the file system.
        return path.startsWith("/") && new File(path).isFile();
    }

    public static class Factory implements ModelLoaderFactory<String, Bitmap> {
        @NonNull
        @Override
        public ModelLoader<String, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new StringBitmapLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
