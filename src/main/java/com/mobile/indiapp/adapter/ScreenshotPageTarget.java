/*
 * Glide target for one full-size screenshot page. It writes each load stage into a PhotoView and
 * switches the pager fragment's loading layout, showing it while a load runs and hiding it once
 * the image arrives or the load fails.
 */
package com.mobile.indiapp.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows a loaded screenshot and hides the fragment's loading layout; the layout shows while a
 * page loads.
 */
class ScreenshotPageTarget extends ViewTarget<PhotoView, Drawable> {
    final ScreenshotsPagerAdapter adapter;
    final PhotoView photoView;

    ScreenshotPageTarget(ScreenshotsPagerAdapter adapter, PhotoView view, PhotoView photoView) {
        // The view passed to super is the one Glide tracks, while images are drawn into photoView.
        super(view);
        this.adapter = adapter;
        this.photoView = photoView;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        photoView.setImageDrawable(resource);
        adapter.fragment.mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        photoView.setImageDrawable(placeholder);
        adapter.fragment.mLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Only the loading layout changes on failure, so photoView keeps the placeholder set when
        // the load started.
        adapter.fragment.mLoadingLayout.setVisibility(View.GONE);
    }
}
