/*
 * A Glide target that passes the decoded Bitmap to the ScrollImageView when the load completes.
 * The view then draws the bitmap itself, and nothing reaches it before that.
 */
package com.mobile.indiapp.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Hands the topic's featured picture to the card row's scrolling background.
 */
class BitmapLoadListener extends SimpleTarget<Bitmap> {
    private final SpecialCardLayout layout;
    private final ScrollImageView scrollImage;

    BitmapLoadListener(SpecialCardLayout layout, ScrollImageView scrollImage) {
        this.layout = layout;
        this.scrollImage = scrollImage;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        scrollImage.setBitmap(resource);
    }
}
