/*
 * Finds the required recycler view in the feature layout and stores it in the fragment's field.
 * unbind sets that field back to null.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class WallpaperFeatureFragment$$ViewBinder<T extends WallpaperFeatureFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wallpaper_recycle_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.wallpaper_recycle_recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
