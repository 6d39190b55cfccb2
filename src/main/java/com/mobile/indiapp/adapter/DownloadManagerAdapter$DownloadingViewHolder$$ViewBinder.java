/*
 * Connects the nine views of an in-progress download row to its holder. bind looks up each id in
 * the source in turn and casts the found view to the declared type of its target field. A missing
 * id makes findRequiredView fail for that field. unbind nulls all nine fields.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DownloadManagerAdapter$DownloadingViewHolder$$ViewBinder<T extends DownloadManagerAdapter.DownloadingViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same pair of calls repeats for each field: find by id, then cast and assign, with the
    // quoted field name used in any error message.
    view = finder.findRequiredView(source, R.id.app_icon, "field 'mDownloadIcon'");
    target.mDownloadIcon = finder.castView(view, R.id.app_icon, "field 'mDownloadIcon'");
    view = finder.findRequiredView(source, R.id.app_name, "field 'mDownloadName'");
    target.mDownloadName = finder.castView(view, R.id.app_name, "field 'mDownloadName'");
    view = finder.findRequiredView(source, R.id.speed_text, "field 'mSpeedText'");
    target.mSpeedText = finder.castView(view, R.id.speed_text, "field 'mSpeedText'");
    view = finder.findRequiredView(source, R.id.download_progress, "field 'mDownloadProgress'");
    target.mDownloadProgress = finder.castView(view, R.id.download_progress, "field 'mDownloadProgress'");
    // file_size_text receives the total size, while download_size below receives the bytes already
    // fetched.
    view = finder.findRequiredView(source, R.id.file_size_text, "field 'mFileSizeText'");
    target.mFileSizeText = finder.castView(view, R.id.file_size_text, "field 'mFileSizeText'");
    view = finder.findRequiredView(source, R.id.download_size, "field 'mDownloadSize'");
    target.mDownloadSize = finder.castView(view, R.id.download_size, "field 'mDownloadSize'");
    view = finder.findRequiredView(source, R.id.download_button, "field 'mDownloadButton'");
    target.mDownloadButton = finder.castView(view, R.id.download_button, "field 'mDownloadButton'");
    view = finder.findRequiredView(source, R.id.download_close_btn, "field 'mDownloadCloseBtn'");
    target.mDownloadCloseBtn = finder.castView(view, R.id.download_close_btn, "field 'mDownloadCloseBtn'");
    view = finder.findRequiredView(source, R.id.app_hint, "field 'mAppHint'");
    target.mAppHint = finder.castView(view, R.id.app_hint, "field 'mAppHint'");
  }

  /**
   * Clearing the fields means the holder no longer references this row's views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mDownloadIcon = null;
    target.mDownloadName = null;
    target.mSpeedText = null;
    target.mDownloadProgress = null;
    target.mFileSizeText = null;
    target.mDownloadSize = null;
    target.mDownloadButton = null;
    target.mDownloadCloseBtn = null;
    target.mAppHint = null;
  }
}
