/*
 * Connects the single action button of the empty-list row to its holder field, and clears it on
 * unbind.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DownloadManagerAdapter$NoDataViewHolder$$ViewBinder<T extends DownloadManagerAdapter.NoDataViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The try_search_other_text view is stored in mDownloadGetSomethingButton and cast to Button,
    // the field's type.
    view = finder.findRequiredView(source, R.id.try_search_other_text, "field 'mDownloadGetSomethingButton'");
    target.mDownloadGetSomethingButton = finder.castView(view, R.id.try_search_other_text, "field 'mDownloadGetSomethingButton'");
  }

  @Override public void unbind(T target) {
    target.mDownloadGetSomethingButton = null;
  }
}
