/*
 * Connects a StickerHomeViewHolder's three fields (album image, count text and name text) to their
 * views. bind looks each id up with findRequiredView and casts it to the field's type, failing
 * with the quoted field name if one is missing. unbind nulls the same three fields.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverStickerHomeAdapter$StickerHomeViewHolder$$ViewBinder<T extends DiscoverStickerHomeAdapter.StickerHomeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_sticker_album_img, "field 'mViewStickerAlbumImg'");
    target.mViewStickerAlbumImg = finder.castView(view, R.id.view_sticker_album_img, "field 'mViewStickerAlbumImg'");
    view = finder.findRequiredView(source, R.id.view_sticker_album_count, "field 'mViewStickerAlbumCount'");
    target.mViewStickerAlbumCount = finder.castView(view, R.id.view_sticker_album_count, "field 'mViewStickerAlbumCount'");
    view = finder.findRequiredView(source, R.id.view_sticker_album_name, "field 'mViewStickerAlbumName'");
    target.mViewStickerAlbumName = finder.castView(view, R.id.view_sticker_album_name, "field 'mViewStickerAlbumName'");
  }

  @Override public void unbind(T target) {
    target.mViewStickerAlbumImg = null;
    target.mViewStickerAlbumCount = null;
    target.mViewStickerAlbumName = null;
  }
}
