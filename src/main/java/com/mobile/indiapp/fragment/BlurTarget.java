package com.mobile.indiapp.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows the app icon blurred behind the detail header: the icon is shrunk to a few pixels and
 * stretched back by the view.
 */
class BlurTarget extends SimpleTarget<Bitmap> {
    private final AppDetailBaseFragment fragment;
    private final ImageView imageView;

    BlurTarget(AppDetailBaseFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // Glide can deliver after the fragment is detached; then nothing is drawn.
        if (!fragment.isAdded() || imageView == null || resource == null) {
            return;
        }
        // One eighth per side, at least 1 px: a 100x60 icon becomes 12x7, a 5x5 icon 1x1.
        int width = Math.max(1, resource.getWidth() / 8);
        int height = Math.max(1, resource.getHeight() / 8);
        // CENTER_CROP stretches the tiny bitmap across the view, and the filtered scaling smooths
        // it into the blur.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(Bitmap.createScaledBitmap(resource, width, height, true));
    }
}
