package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a tap on the WhatsApp button to the sticker detail screen.
 */
class WhatsappClickListener extends DebouncingOnClickListener {
    final DiscoverStickerDetailFragment$$ViewBinder binder;
    final DiscoverStickerDetailFragment target;

    WhatsappClickListener(DiscoverStickerDetailFragment$$ViewBinder binder, DiscoverStickerDetailFragment target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // Debounced like the other sticker buttons; the tap goes to shareStickerToWhatapps on the
        // detail screen.
        target.shareStickerToWhatapps();
    }
}
