package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a tap on the forward arrow to the sticker detail screen.
 */
class ForwardClickListener extends DebouncingOnClickListener {
    final DiscoverStickerDetailFragment$$ViewBinder binder;
    final DiscoverStickerDetailFragment target;

    ForwardClickListener(DiscoverStickerDetailFragment$$ViewBinder binder, DiscoverStickerDetailFragment target) {
        this.binder = binder;
        this.target = target;
    }

    /**
     * Debounced by ButterKnife, so a fast double tap on the arrow advances only once.
     */
    @Override
    public void doClick(View v) {
        target.clickStickerDetailForward();
    }
}
