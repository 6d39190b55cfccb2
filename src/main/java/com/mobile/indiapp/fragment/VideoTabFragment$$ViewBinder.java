/*
 * Connects the fragment's recycler view field to the inflated layout. bind finds the required view
 * by id and casts it into the field, and unbind sets that field back to null.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

public class VideoTabFragment$$ViewBinder<T extends VideoTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_recyclerview, "field 'mVideoRecyclerview'");
    target.mVideoRecyclerview = finder.castView(view, R.id.video_recyclerview, "field 'mVideoRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    // After this, the fragment no longer holds the view through this field.
    target.mVideoRecyclerview = null;
  }
}
