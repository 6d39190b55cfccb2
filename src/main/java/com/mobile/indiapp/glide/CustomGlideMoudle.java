/*
 * Configures Glide for the whole app. applyOptions sets the disk cache and the default request
 * options used when a request sets none of its own. registerComponents adds loaders that turn
 * app-specific model types into streams or bitmaps. Glide calls both methods while it builds its
 * singleton, before any image request runs.
 */
package com.mobile.indiapp.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

public class CustomGlideMoudle implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The disk cache lives in the app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context));
        // RGB_565 stores two bytes per pixel instead of four, which halves decoded bitmap memory
        // but drops alpha. DATA caches the fetched source bytes rather than the transformed
        // results.
        RequestOptions options = RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.DATA);
        builder.setDefaultRequestOptions(options);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append adds loaders for the app's own model types without touching Glide's built-in
        // ones.
        registry.append(AppIconLoader.AppIconModel.class, InputStream.class,
                new AppIconLoader.Factory());
        registry.append(LocalFileLoader.Model.class, InputStream.class,
                new LocalFileLoader.Factory());
        registry.append(String.class, Bitmap.class, new StringBitmapLoader.Factory());
        // With the save-data setting on, images off Wi-Fi come only from the cache.
        registry.replace(GlideUrl.class, InputStream.class, new SaveDataUrlLoader.Factory(context));
    }
}
