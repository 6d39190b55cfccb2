/*
 * Connects an AlbumViewHolder's five view fields to the views in its item layout, and disconnects
 * them again. bind looks up each id with findRequiredView and then casts the view to the field's
 * type. ButterKnife fails at once if the layout lacks one of these views, and the quoted field
 * name is used only in that error message.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class AlbumListAdapter$AlbumViewHolder$$ViewBinder<T extends AlbumListAdapter.AlbumViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_cd_cover, "field 'layoutcCDCover'");
    target.layoutcCDCover = finder.castView(view, R.id.layout_cd_cover, "field 'layoutcCDCover'");
    view = finder.findRequiredView(source, R.id.iv_cd_cover, "field 'ivCDCover'");
    target.ivCDCover = finder.castView(view, R.id.iv_cd_cover, "field 'ivCDCover'");
    view = finder.findRequiredView(source, R.id.tv_song, "field 'tvSong'");
    target.tvSong = finder.castView(view, R.id.tv_song, "field 'tvSong'");
    view = finder.findRequiredView(source, R.id.tv_singer, "field 'tvSinger'");
    target.tvSinger = finder.castView(view, R.id.tv_singer, "field 'tvSinger'");
    view = finder.findRequiredView(source, R.id.layout_music_item, "field 'layoutItem'");
    target.layoutItem = finder.castView(view, R.id.layout_music_item, "field 'layoutItem'");
  }

  /**
   * Nulls the same five fields that bind filled, so the holder stops referring to views that are
   * no longer in use.
   */
  @Override public void unbind(T target) {
    target.layoutcCDCover = null;
    target.ivCDCover = null;
    target.tvSong = null;
    target.tvSinger = null;
    target.layoutItem = null;
  }
}
