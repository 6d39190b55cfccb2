/*
 * Binds the uninstall screen's list, summary text and uninstall-all button from source by id onto
 * an AppManagerUninstallFragment. Each view is required, so a missing id makes binding fail with
 * that field's description. unbind() sets the three fields back to null.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class AppManagerUninstallFragment$$ViewBinder<T extends AppManagerUninstallFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_app_uninstall, "field 'mRecyclerviewAppUninstall'");
    target.mRecyclerviewAppUninstall = finder.castView(view, R.id.recyclerview_app_uninstall, "field 'mRecyclerviewAppUninstall'");
    view = finder.findRequiredView(source, R.id.textview_app_manager_uninstall_text, "field 'mTextviewAppManagerUninstallText'");
    target.mTextviewAppManagerUninstallText = finder.castView(view, R.id.textview_app_manager_uninstall_text, "field 'mTextviewAppManagerUninstallText'");
    view = finder.findRequiredView(source, R.id.button_tools_app_manager_uninstall_all, "field 'mButtonToolsAppManagerUninstallAll'");
    target.mButtonToolsAppManagerUninstallAll = finder.castView(view, R.id.button_tools_app_manager_uninstall_all, "field 'mButtonToolsAppManagerUninstallAll'");
  }

  /**
   * Clears only the references; the adapter and listeners the fragment set on the views are not
   * touched.
   */
  @Override public void unbind(T target) {
    target.mRecyclerviewAppUninstall = null;
    target.mTextviewAppManagerUninstallText = null;
    target.mButtonToolsAppManagerUninstallAll = null;
  }
}
