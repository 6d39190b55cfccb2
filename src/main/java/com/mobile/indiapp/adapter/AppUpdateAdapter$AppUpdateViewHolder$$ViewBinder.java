/*
 * Copies the views of one update-list row into the fields of its holder. bind looks each view up
 * by resource id inside the source and casts it to the field's declared type. unbind sets those
 * same eighteen fields back to null. The holder's constructor asks for binding only for app rows,
 * so title and Wi-Fi rows never pass through here.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class AppUpdateAdapter$AppUpdateViewHolder$$ViewBinder<T extends AppUpdateAdapter.AppUpdateViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one, so a row layout that lacks an id fails at once. The quoted
   * field name passed as the last argument goes into that error, which names the missing binding.
   * castView then converts the found View to the field's type, so a layout widget of another class
   * also fails here rather than later, when data is bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_app_update_incsize_version, "field 'mTvAppUpdatedIncsizeVersion'");
    target.mTvAppUpdatedIncsizeVersion = finder.castView(view, R.id.tv_app_update_incsize_version, "field 'mTvAppUpdatedIncsizeVersion'");
    view = finder.findRequiredView(source, R.id.updated_button, "field 'mUpdateButton'");
    target.mUpdateButton = finder.castView(view, R.id.updated_button, "field 'mUpdateButton'");
    view = finder.findRequiredView(source, R.id.app_icon, "field 'mAppIcon'");
    target.mAppIcon = finder.castView(view, R.id.app_icon, "field 'mAppIcon'");
    view = finder.findRequiredView(source, R.id.app_name, "field 'mAppName'");
    target.mAppName = finder.castView(view, R.id.app_name, "field 'mAppName'");
    view = finder.findRequiredView(source, R.id.tvNewSize, "field 'mTvNewSize'");
    target.mTvNewSize = finder.castView(view, R.id.tvNewSize, "field 'mTvNewSize'");
    view = finder.findRequiredView(source, R.id.imgnot, "field 'mImgnot'");
    target.mImgnot = finder.castView(view, R.id.imgnot, "field 'mImgnot'");
    view = finder.findRequiredView(source, R.id.rl_app_update_info, "field 'mRlAppUpdateInfo'");
    target.mRlAppUpdateInfo = finder.castView(view, R.id.rl_app_update_info, "field 'mRlAppUpdateInfo'");
    view = finder.findRequiredView(source, R.id.tv_app_update_net_speed, "field 'mTvAppUpdateNetSpeed'");
    target.mTvAppUpdateNetSpeed = finder.castView(view, R.id.tv_app_update_net_speed, "field 'mTvAppUpdateNetSpeed'");
    view = finder.findRequiredView(source, R.id.tv_app_update_download_size_status, "field 'mTvAppUpdateDownloadSizeStatus'");
    target.mTvAppUpdateDownloadSizeStatus = finder.castView(view, R.id.tv_app_update_download_size_status, "field 'mTvAppUpdateDownloadSizeStatus'");
    view = finder.findRequiredView(source, R.id.progressbar_downloading, "field 'mProgressbarDownloading'");
    target.mProgressbarDownloading = finder.castView(view, R.id.progressbar_downloading, "field 'mProgressbarDownloading'");
    view = finder.findRequiredView(source, R.id.progressbar_pause, "field 'mProgressbarPause'");
    target.mProgressbarPause = finder.castView(view, R.id.progressbar_pause, "field 'mProgressbarPause'");
    view = finder.findRequiredView(source, R.id.rl_app_update_progress_layout, "field 'mRlAppUpdateProgressLayout'");
    target.mRlAppUpdateProgressLayout = finder.castView(view, R.id.rl_app_update_progress_layout, "field 'mRlAppUpdateProgressLayout'");
    view = finder.findRequiredView(source, R.id.installed_more_button, "field 'mInstalledMoreButton'");
    target.mInstalledMoreButton = finder.castView(view, R.id.installed_more_button, "field 'mInstalledMoreButton'");
    view = finder.findRequiredView(source, R.id.expand_collapse, "field 'mExpandCollapse'");
    target.mExpandCollapse = finder.castView(view, R.id.expand_collapse, "field 'mExpandCollapse'");
    view = finder.findRequiredView(source, R.id.expand_text_view, "field 'mExpandTextView'");
    target.mExpandTextView = finder.castView(view, R.id.expand_text_view, "field 'mExpandTextView'");
    view = finder.findRequiredView(source, R.id.ll_update_item_layout, "field 'mLlUpdateItemLayout'");
    target.mLlUpdateItemLayout = finder.castView(view, R.id.ll_update_item_layout, "field 'mLlUpdateItemLayout'");
    // The field is declared as a plain View, so the found view is assigned directly without a
    // cast.
    view = finder.findRequiredView(source, R.id.view_update_line, "field 'mViewUpdateLine'");
    target.mViewUpdateLine = view;
    // The stub is kept as a ViewStub and stored as found; nothing inflates it here.
    view = finder.findRequiredView(source, R.id.view_stub_line, "field 'mViewStubLine'");
    target.mViewStubLine = finder.castView(view, R.id.view_stub_line, "field 'mViewStubLine'");
  }

  /**
   * Clears exactly the fields bind filled, in the same order, so a released holder no longer
   * reaches the row hierarchy through them.
   */
  @Override public void unbind(T target) {
    target.mTvAppUpdatedIncsizeVersion = null;
    target.mUpdateButton = null;
    target.mAppIcon = null;
    target.mAppName = null;
    target.mTvNewSize = null;
    target.mImgnot = null;
    target.mRlAppUpdateInfo = null;
    target.mTvAppUpdateNetSpeed = null;
    target.mTvAppUpdateDownloadSizeStatus = null;
    target.mProgressbarDownloading = null;
    target.mProgressbarPause = null;
    target.mRlAppUpdateProgressLayout = null;
    target.mInstalledMoreButton = null;
    target.mExpandCollapse = null;
    target.mExpandTextView = null;
    target.mLlUpdateItemLayout = null;
    target.mViewUpdateLine = null;
    target.mViewStubLine = null;
  }
}
