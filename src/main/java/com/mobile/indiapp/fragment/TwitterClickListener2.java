package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a tap on the Twitter button to the sticker detail screen.
 */
class TwitterClickListener2 extends DebouncingOnClickListener {
    final DiscoverStickerDetailFragment$$ViewBinder binder;
    final DiscoverStickerDetailFragment target;

    TwitterClickListener2(DiscoverStickerDetailFragment$$ViewBinder binder, DiscoverStickerDetailFragment target) {
        this.binder = binder;
        this.target = target;
    }

    /**
     * Debounced like the other sticker buttons, so a quick double tap shares to Twitter once.
     */
    @Override
    public void doClick(View v) {
        target.shareStickerToTwitter();
    }
}
