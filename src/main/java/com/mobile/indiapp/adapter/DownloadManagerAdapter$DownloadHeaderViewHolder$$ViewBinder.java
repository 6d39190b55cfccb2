/*
 * Connects the title view of a section header row to its holder's field, and clears that field
 * again on unbind.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DownloadManagerAdapter$DownloadHeaderViewHolder$$ViewBinder<T extends DownloadManagerAdapter.DownloadHeaderViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.title_text, "field 'mTitleText'");
  }

  @Override public void unbind(T target) {
    target.mTitleText = null;
  }
}
