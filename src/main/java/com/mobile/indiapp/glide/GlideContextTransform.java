/*
 * A Glide BitmapTransformation that applies centerInside: a bitmap larger than outWidth by
 * outHeight is scaled down to fit whole, keeping its aspect ratio. The constant ID drives its disk
 * cache key, equals and hashCode together, so every instance counts as the same transformation.
 */
package com.mobile.indiapp.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Fits a sticker picture inside the target size, keeping all of it visible.
 */
public class GlideContextTransform extends BitmapTransformation {

    private static final String ID = "com.mobile.indiapp.glide.GlideContextTransform";

    /**
     * The context argument is ignored.
     */
    public GlideContextTransform(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                               int outHeight) {
        return TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writing only the fixed ID makes cached results from any instance interchangeable.
        // Changing ID makes old cached results miss.
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideContextTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
