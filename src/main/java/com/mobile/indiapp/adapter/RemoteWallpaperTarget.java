package com.mobile.indiapp.adapter;

import uk.co.senab.photoview.PhotoView;

/**
 * Target for a wallpaper's big picture from the network; it shows the picture and the loading
 * layout the same way as for a local file.
 */
class RemoteWallpaperTarget extends WallpaperImageTarget {

    RemoteWallpaperTarget(WallpaperDetailPagerAdapter adapter, PhotoView view, PhotoView photoView) {
        super(adapter, view, photoView);
    }
}
