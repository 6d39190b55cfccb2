package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a tap on the Facebook button to the sticker detail screen.
 */
class FacebookClickListener2 extends DebouncingOnClickListener {
    final DiscoverStickerDetailFragment$$ViewBinder binder;
    final DiscoverStickerDetailFragment target;

    FacebookClickListener2(DiscoverStickerDetailFragment$$ViewBinder binder, DiscoverStickerDetailFragment target) {
        this.binder = binder;
        this.target = target;
    }

    /**
     * Debounced, so a quick second tap does not open a second share; the binder field is never
     * read.
     */
    @Override
    public void doClick(View v) {
        target.shareStickerToFb();
    }
}
