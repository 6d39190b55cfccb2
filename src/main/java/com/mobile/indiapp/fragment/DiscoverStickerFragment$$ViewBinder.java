/*
 * Generated ButterKnife binder: bind looks up the required sticker home recycler view in the
 * source and casts it into the fragment's field, and unbind sets that field back to null.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

/**
 * UI绑定
 */
public class DiscoverStickerFragment$$ViewBinder<T extends DiscoverStickerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerViewStickerHome = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view_sticker_home, "field 'mRecyclerViewStickerHome'"), R.id.recycler_view_sticker_home, "field 'mRecyclerViewStickerHome'");
  }

  @Override public void unbind(T target) {
        target.mRecyclerViewStickerHome = null;
  }
}
