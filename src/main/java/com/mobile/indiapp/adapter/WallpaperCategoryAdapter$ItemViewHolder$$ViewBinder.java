/*
 * A ButterKnife binder for the wallpaper category ItemViewHolder. bind finds the required image,
 * name and count views by id and casts them into the holder's fields. unbind nulls all three
 * fields.
 */
package com.mobile.indiapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class WallpaperCategoryAdapter$ItemViewHolder$$ViewBinder<T extends WallpaperCategoryAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView fails with the quoted field name when the layout lacks that id.
        view = finder.findRequiredView(source, R.id.wallpaper_category_image_view, "field 'imageView'");
        target.imageView = finder.<ImageView>castView(view, R.id.wallpaper_category_image_view, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.wallpaper_category_name_view, "field 'nameView'");
        target.nameView = finder.<TextView>castView(view, R.id.wallpaper_category_name_view, "field 'nameView'");
        view = finder.findRequiredView(source, R.id.wallpaper_category_num_view, "field 'numView'");
        target.numView = finder.<TextView>castView(view, R.id.wallpaper_category_num_view, "field 'numView'");
    }

    /**
     * Nulling the fields drops the holder's references to the inflated views.
     */
    @Override public void unbind(T target) {
        target.imageView = null;
        target.nameView = null;
        target.numView = null;
    }
}
