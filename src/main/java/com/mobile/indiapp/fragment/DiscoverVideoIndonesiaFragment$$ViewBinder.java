/*
 * Generated ButterKnife binder that looks up the required video_recyclerview view in the source
 * and assigns it to the fragment's mVideoRecyclerview field; unbind clears that field again.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverVideoIndonesiaFragment$$ViewBinder<T extends com.mobile.indiapp.fragment.DiscoverVideoIndonesiaFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_recyclerview, "field 'mVideoRecyclerview'");
    target.mVideoRecyclerview = finder.castView(view, R.id.video_recyclerview, "field 'mVideoRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the old view hierarchy be garbage collected.
    target.mVideoRecyclerview = null;
  }
}
