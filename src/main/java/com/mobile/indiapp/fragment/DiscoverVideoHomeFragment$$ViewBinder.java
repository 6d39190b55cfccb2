/*
 * Fills DiscoverVideoHomeFragment's mVideoRecyclerview in bind by finding the required view with
 * id video_recyclerview in the source and casting it to the field's type. unbind sets the field
 * back to null.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverVideoHomeFragment$$ViewBinder<T extends com.mobile.indiapp.fragment.DiscoverVideoHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_recyclerview, "field 'mVideoRecyclerview'");
    target.mVideoRecyclerview = finder.castView(view, R.id.video_recyclerview, "field 'mVideoRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    target.mVideoRecyclerview = null;
  }
}
