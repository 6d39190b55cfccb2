package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a tap on the download-all button to the sticker list screen.
 */
class DownloadClickListener extends DebouncingOnClickListener {
    final DiscoverStickerListFragment$$ViewBinder binder;
    final DiscoverStickerListFragment target;

    DownloadClickListener(DiscoverStickerListFragment$$ViewBinder binder, DiscoverStickerListFragment target) {
        this.binder = binder;
        this.target = target;
    }

    /**
     * Debounced by ButterKnife, so a quick second tap does not start a second download-all.
     */
    @Override
    public void doClick(View v) {
        target.downloadListSticker();
    }
}
