/*
 * Binds the fragment's recycler view field to the view with id recycler_view found in the given
 * source. On unbind it clears that field so the fragment holds no view reference afterwards.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverAlbumListFragment$$ViewBinder<T extends DiscoverAlbumListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the source has no such view, so the layout must contain
    // recycler_view.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
