package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

/**
 * Binds the eight app-row fields. The title row has no binding because it is built without
 * ButterKnife.
 */
public class AppUninstallAdapter$AppUninstallViewHolder$$ViewBinder<T extends AppUninstallAdapter.AppUninstallViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_app_manager, "field 'mCbAppManager'");
    target.mCbAppManager = finder.castView(view, R.id.cb_app_manager, "field 'mCbAppManager'");
    view = finder.findRequiredView(source, R.id.iv_app_manager_icon, "field 'mIvAppManagerIcon'");
    target.mIvAppManagerIcon = finder.castView(view, R.id.iv_app_manager_icon, "field 'mIvAppManagerIcon'");
    view = finder.findRequiredView(source, R.id.tv_app_manager_name, "field 'mTvAppManagerName'");
    target.mTvAppManagerName = finder.castView(view, R.id.tv_app_manager_name, "field 'mTvAppManagerName'");
    view = finder.findRequiredView(source, R.id.tv_app_manager_install_location, "field 'mTvAppManagerInstallLocation'");
    target.mTvAppManagerInstallLocation = finder.castView(view, R.id.tv_app_manager_install_location, "field 'mTvAppManagerInstallLocation'");
    view = finder.findRequiredView(source, R.id.tv_app_manager_size, "field 'mTvAppManagerSize'");
    target.mTvAppManagerSize = finder.castView(view, R.id.tv_app_manager_size, "field 'mTvAppManagerSize'");
    view = finder.findRequiredView(source, R.id.btn_app_manager_delete, "field 'mBtnAppManagerDelete'");
    target.mBtnAppManagerDelete = finder.castView(view, R.id.btn_app_manager_delete, "field 'mBtnAppManagerDelete'");
    view = finder.findRequiredView(source, R.id.rl_app_manager_block, "field 'mRlAppManagerBlock'");
    target.mRlAppManagerBlock = finder.castView(view, R.id.rl_app_manager_block, "field 'mRlAppManagerBlock'");
    view = finder.findRequiredView(source, R.id.view_app_uninstall_install_location, "field 'mViewAppUninstallInstallLocation'");
    target.mViewAppUninstallInstallLocation = finder.castView(view, R.id.view_app_uninstall_install_location, "field 'mViewAppUninstallInstallLocation'");
  }

  /**
   * Nulls every field bound above. Fields must not be used after this runs.
   */
  @Override public void unbind(T target) {
    target.mCbAppManager = null;
    target.mIvAppManagerIcon = null;
    target.mTvAppManagerName = null;
    target.mTvAppManagerInstallLocation = null;
    target.mTvAppManagerSize = null;
    target.mBtnAppManagerDelete = null;
    target.mRlAppManagerBlock = null;
    target.mViewAppUninstallInstallLocation = null;
  }
}
