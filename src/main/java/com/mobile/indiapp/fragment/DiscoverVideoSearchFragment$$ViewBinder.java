/*
 * Connects the fragment's recycler list field to the view with id video_recyclerview on bind and
 * clears that field on unbind; findRequiredView fails with the quoted field description if the
 * view is absent.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

public class DiscoverVideoSearchFragment$$ViewBinder<T extends DiscoverVideoSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_recyclerview, "field 'mVideoRecyclerview'");
    target.mVideoRecyclerview = finder.castView(view, R.id.video_recyclerview, "field 'mVideoRecyclerview'");
  }

  @Override public void unbind(T target) {
    target.mVideoRecyclerview = null;
  }
}
