package com.mobile.indiapp.fragment;

import com.mobile.indiapp.util.ShareUtil;

/**
 * Runs on the main thread once StickerPictureLoader has the picture file, and shares that file
 * with the chosen app, with the sticker's link as text.
 */
class StickerPictureResultTask implements Runnable {
    final StickerPictureLoader loader;
    final String path;

    StickerPictureResultTask(StickerPictureLoader loader, String path) {
        this.loader = loader;
        this.path = path;
    }

    @Override
    public void run() {
        // The fragment and sticker are read when the task runs, not when it is posted, so any
        // change in between is used.
        DiscoverStickerDetailFragment fragment = loader.fragment;
        // The loader holds the target app's package in text and its display name in target.
        ShareUtil.shareImage(fragment.context,
                ShareUtil.getShareFromText(fragment.context, loader.sticker.getShareUrl()),
                loader.text, loader.target, path);
    }
}
