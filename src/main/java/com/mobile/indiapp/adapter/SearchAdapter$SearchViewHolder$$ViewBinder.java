/*
 * Fills the seven app-row view fields of a SearchAdapter.SearchViewHolder and clears them again.
 * bind looks up each id on the source view and fails, naming the field, when an id is absent. It
 * then casts each view to its field's type, including the DownloadButton under app_download.
 * unbind nulls all seven fields. Header rows never come through here, because their holder skips
 * ButterKnife binding.
 */
package com.mobile.indiapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.indiapp.widget.DownloadButton;
import com.obogeap.mogen.R;

public class SearchAdapter$SearchViewHolder$$ViewBinder<T extends SearchAdapter.SearchViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_icon, "field 'mAppIcon'");
    target.mAppIcon = finder.castView(view, R.id.app_icon, "field 'mAppIcon'");
    // castView checks that the view under app_download really is a DownloadButton and fails,
    // naming mAppDownload, if it is not.
    view = finder.findRequiredView(source, R.id.app_download, "field 'mAppDownload'");
    target.mAppDownload = finder.castView(view, R.id.app_download, "field 'mAppDownload'");
    view = finder.findRequiredView(source, R.id.app_name, "field 'mAppName'");
    target.mAppName = finder.castView(view, R.id.app_name, "field 'mAppName'");
    view = finder.findRequiredView(source, R.id.app_version, "field 'mAppVersion'");
    target.mAppVersion = finder.castView(view, R.id.app_version, "field 'mAppVersion'");
    view = finder.findRequiredView(source, R.id.app_download_num, "field 'mAppDownloadNum'");
    target.mAppDownloadNum = finder.castView(view, R.id.app_download_num, "field 'mAppDownloadNum'");
    view = finder.findRequiredView(source, R.id.app_rating, "field 'mAppRating'");
    target.mAppRating = finder.castView(view, R.id.app_rating, "field 'mAppRating'");
    view = finder.findRequiredView(source, R.id.app_size, "field 'mAppSize'");
    target.mAppSize = finder.castView(view, R.id.app_size, "field 'mAppSize'");
  }

  /**
   * Nulls only the app-row fields; the header fields set by findViewById are left as they are.
   */
  @Override public void unbind(T target) {
    target.mAppIcon = null;
    target.mAppDownload = null;
    target.mAppName = null;
    target.mAppVersion = null;
    target.mAppDownloadNum = null;
    target.mAppRating = null;
    target.mAppSize = null;
  }
}
