/*
 * Glide target for a home tab icon: when the drawable has loaded, onResourceReady puts it into the
 * ImageView given at construction.
 */
package com.mobile.indiapp.widget;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts a home tab's server icon in place of its bundled small icon once loaded.
 */
class SmallIconLoadTarget extends SimpleTarget<Drawable> {
    private final HomeTabLayout layout;
    private final ImageView iconView;
    private final HomeTabItemView tabItemView;

    SmallIconLoadTarget(HomeTabLayout layout, ImageView iconView, HomeTabItemView tabItemView) {
        this.layout = layout;
        this.iconView = iconView;
        this.tabItemView = tabItemView;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // Replaces whatever drawable the ImageView held; this runs only after a successful load.
        iconView.setImageDrawable(resource);
    }
}
