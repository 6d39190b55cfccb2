/*
 * Connects the fragment's recycler list field to the view with id download_recyclerview on bind
 * and clears that field on unbind; findRequiredView fails with the quoted field description if the
 * view is absent.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

public class DownloadManagerFragment$$ViewBinder<T extends DownloadManagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.download_recyclerview, "field 'mDownloadRecyclerview'");
    target.mDownloadRecyclerview = finder.castView(view, R.id.download_recyclerview, "field 'mDownloadRecyclerview'");
  }

  @Override public void unbind(T target) {
    target.mDownloadRecyclerview = null;
  }
}
