/*
 * Copies the view with id recycler_view from the source into the fragment's mRecyclerView on bind,
 * and ButterKnife's findRequiredView fails if that view is missing; unbind sets the field back to
 * null.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverRingtoneListFragment$$ViewBinder<T extends com.mobile.indiapp.fragment.DiscoverRingtoneListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
