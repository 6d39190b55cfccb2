/*
 * Serves as the Glide target for the local-file branch of the wallpaper detail pager: load start
 * shows the fragment's loading layout, and both success and failure hide it, so the indicator is
 * not left on after an error. The drawable goes to the separately passed photoView, and the
 * adapter is kept only to reach its fragment.
 */
package com.mobile.indiapp.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows the loaded wallpaper and toggles the fragment's loading indicator.
 */
class WallpaperImageTarget extends ViewTarget<PhotoView, Drawable> {

    final WallpaperDetailPagerAdapter adapter;
    final PhotoView photoView;
    WallpaperImageTarget(WallpaperDetailPagerAdapter adapter, PhotoView view, PhotoView photoView) {
        super(view);
        this.adapter = adapter;
        this.photoView = photoView;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // The transition argument is not applied, so the image is set at once.
        photoView.setImageDrawable(resource);
        adapter.fragment.mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        adapter.fragment.mLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Hiding on failure as well as success means a failed load leaves only the placeholder or
        // error image handled by the base class.
        adapter.fragment.mLoadingLayout.setVisibility(View.GONE);
    }
}
