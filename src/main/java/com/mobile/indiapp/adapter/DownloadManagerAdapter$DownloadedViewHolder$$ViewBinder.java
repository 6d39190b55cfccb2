/*
 * Connects the six views of a finished-download row to the fields of its holder. bind finds each
 * required view by id in the source and casts it to the field's declared type. unbind sets every
 * field back to null, so the holder no longer refers to the row's views.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DownloadManagerAdapter$DownloadedViewHolder$$ViewBinder<T extends DownloadManagerAdapter.DownloadedViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_icon, "field 'mDownloadIcon'");
    target.mDownloadIcon = finder.castView(view, R.id.app_icon, "field 'mDownloadIcon'");
    view = finder.findRequiredView(source, R.id.app_name, "field 'mDownloadName'");
    target.mDownloadName = finder.castView(view, R.id.app_name, "field 'mDownloadName'");
    // The view with id speed_text is stored in mFileSizeText, which the adapter fills with the
    // file size and the date.
    view = finder.findRequiredView(source, R.id.speed_text, "field 'mFileSizeText'");
    target.mFileSizeText = finder.castView(view, R.id.speed_text, "field 'mFileSizeText'");
    view = finder.findRequiredView(source, R.id.download_button, "field 'mDownloadButton'");
    target.mDownloadButton = finder.castView(view, R.id.download_button, "field 'mDownloadButton'");
    view = finder.findRequiredView(source, R.id.download_more_button, "field 'mDownloadMoreBtn'");
    target.mDownloadMoreBtn = finder.castView(view, R.id.download_more_button, "field 'mDownloadMoreBtn'");
    view = finder.findRequiredView(source, R.id.app_hint, "field 'mAppHint'");
    target.mAppHint = finder.castView(view, R.id.app_hint, "field 'mAppHint'");
  }

  /**
   * Only the six field references are cleared; the views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.mDownloadIcon = null;
    target.mDownloadName = null;
    target.mFileSizeText = null;
    target.mDownloadButton = null;
    target.mDownloadMoreBtn = null;
    target.mAppHint = null;
  }
}
