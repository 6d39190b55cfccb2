/*
 * Links the fragment's mRecyclerView field to the recycler_view widget of an inflated layout when
 * Butter Knife binds, and sets it back to null on unbind. The fragment must not read the field
 * before bind or after unbind.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

// Generated code from Butter Knife. Do not modify!
public class DiscoverMusicFragment$$ViewBinder<T extends com.mobile.indiapp.fragment.DiscoverMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
