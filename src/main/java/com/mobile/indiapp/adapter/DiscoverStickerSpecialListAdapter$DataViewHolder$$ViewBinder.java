/*
 * Fills the two view fields of a sticker category holder by finding each id in the item view as a
 * required view and casting it to the field's type; unbind sets both fields back to null.
 */
package com.mobile.indiapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverStickerSpecialListAdapter$DataViewHolder$$ViewBinder<T extends DiscoverStickerSpecialListAdapter.DataViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each string names the field in the error raised when the id is missing from the layout or
     * its view has another type.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mViewStickerCategoryImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_sticker_category_img, "field 'mViewStickerCategoryImg'"), R.id.view_sticker_category_img, "field 'mViewStickerCategoryImg'");
        target.mViewStickerCategoryName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_sticker_category_name, "field 'mViewStickerCategoryName'"), R.id.view_sticker_category_name, "field 'mViewStickerCategoryName'");
    }

    public void unbind(T target) {
        target.mViewStickerCategoryImg = null;
        target.mViewStickerCategoryName = null;
    }
}
