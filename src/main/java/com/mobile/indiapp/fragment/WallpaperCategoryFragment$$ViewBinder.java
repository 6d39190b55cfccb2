/*
 * Connects the fragment's recycler view field to the inflated layout. bind finds the required view
 * by its id and casts it into the field, and unbind sets that field back to null.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

public class WallpaperCategoryFragment$$ViewBinder<T extends WallpaperCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wallpaper_recycle_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.wallpaper_recycle_recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
