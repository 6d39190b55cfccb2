/*
 * Glide view target that shows a screenshot thumbnail as a bitmap in a row's picture view, with
 * the placeholder while loading and the bitmap once it arrives.
 */
package com.mobile.indiapp.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts a loaded screenshot thumbnail into its row of the screenshot strip.
 */
class ScreenshotLoadTarget extends ViewTarget<ImageView, Bitmap> {
    final ScreenshotsAdapter adapter;
    final ScreenshotsAdapter.ScreenshotViewHolder holder;

    ScreenshotLoadTarget(ScreenshotsAdapter adapter, ScreenshotsAdapter.ScreenshotViewHolder holder) {
        // The holder's picture view is the view Glide tracks for this request.
        super(holder.picture);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        holder.picture.setImageDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The transition argument is ignored, so the bitmap appears at once without animation.
        holder.picture.setImageBitmap(resource);
    }
}
