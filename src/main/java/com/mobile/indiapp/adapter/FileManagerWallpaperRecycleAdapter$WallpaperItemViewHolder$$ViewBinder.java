/*
 * Copies the three views of a wallpaper row into the matching fields of WallpaperItemViewHolder
 * and clears them on unbind; ButterKnife.bind in the holder's constructor is what reaches this
 * class.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class FileManagerWallpaperRecycleAdapter$WallpaperItemViewHolder$$ViewBinder<T extends FileManagerWallpaperRecycleAdapter.WallpaperItemViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, which throws with the quoted field name in its message if
     * the row has no view with that id, so a layout that drops one of these ids fails here at bind
     * time rather than later with a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_file_manager_wallpaper_image, "field 'ivFileManagerWallpaperImage'");
        target.ivFileManagerWallpaperImage = finder.castView(view, R.id.iv_file_manager_wallpaper_image, "field 'ivFileManagerWallpaperImage'");
        view = finder.findRequiredView(source, R.id.cb_file_manager_wallpaper_item_choose, "field 'cbFileManagerWallpaperItemChoose'");
        target.cbFileManagerWallpaperItemChoose = finder.castView(view, R.id.cb_file_manager_wallpaper_item_choose, "field 'cbFileManagerWallpaperItemChoose'");
        view = finder.findRequiredView(source, R.id.rl_file_manager_wallpaper_iten_layout, "field 'rlFileManagerWallpaperItenLayout'");
        target.rlFileManagerWallpaperItenLayout = finder.castView(view, R.id.rl_file_manager_wallpaper_iten_layout, "field 'rlFileManagerWallpaperItenLayout'");
    }

    /**
     * Nulls every field that bind set, so the holder no longer refers to the row's views.
     */
    @Override public void unbind(T target) {
        target.ivFileManagerWallpaperImage = null;
        target.cbFileManagerWallpaperItemChoose = null;
        target.rlFileManagerWallpaperItenLayout = null;
    }
}
