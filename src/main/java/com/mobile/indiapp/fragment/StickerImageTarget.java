/*
 * Glide target for a sticker picture that drives the detail fragment's loading indicator. It shows
 * the indicator when a load starts; once the drawable is ready, it puts it on the given image view
 * and hides the indicator.
 */
package com.mobile.indiapp.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class StickerImageTarget extends com.bumptech.glide.request.target.ViewTarget<ImageView, Drawable> {
    final ImageView imageView;
    final DiscoverStickerDetailFragment.StickerPagerAdapter holder;

    StickerImageTarget(DiscoverStickerDetailFragment.StickerPagerAdapter adapter, ImageView view, ImageView imageView) {
        // Glide tracks the view passed to super, while the loaded drawable is always set on
        // imageView.
        super(view);
        this.holder = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Drawable d, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
        this.imageView.setImageDrawable(d);
        this.holder.fragment.mLoadingImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(Drawable d) {
        super.onLoadStarted(d);
        this.holder.fragment.mLoadingImage.setVisibility(View.VISIBLE);
    }
}
