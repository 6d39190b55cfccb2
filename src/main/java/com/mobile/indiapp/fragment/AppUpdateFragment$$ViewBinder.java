/*
 * Copies the views the update screen needs out of an inflated layout into the fragment's fields,
 * and clears them again. bind() runs a find-then-cast pair for each of the eight fields, so a
 * missing id or a view of the wrong type fails with the quoted field name in the message; unbind()
 * sets the same eight fields back to null so the fragment no longer holds the view tree.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class AppUpdateFragment$$ViewBinder<T extends AppUpdateFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The same local variable is reused for every lookup, and each cast uses the id it was just
    // looked up with.
    view = finder.findRequiredView(source, R.id.ll_no_update_container, "field 'mLlNoUpdateContainer'");
    target.mLlNoUpdateContainer = finder.castView(view, R.id.ll_no_update_container, "field 'mLlNoUpdateContainer'");
    view = finder.findRequiredView(source, R.id.sc_no_update_container, "field 'mScNoUpdateContainer'");
    target.mScNoUpdateContainer = finder.castView(view, R.id.sc_no_update_container, "field 'mScNoUpdateContainer'");
    view = finder.findRequiredView(source, R.id.view_app_update, "field 'mRvAppUpdate'");
    target.mRvAppUpdate = finder.castView(view, R.id.view_app_update, "field 'mRvAppUpdate'");
    view = finder.findRequiredView(source, R.id.tv_total_text, "field 'mTvTotalText'");
    target.mTvTotalText = finder.castView(view, R.id.tv_total_text, "field 'mTvTotalText'");
    view = finder.findRequiredView(source, R.id.btn_update_all_apps, "field 'mBtnUpdateAllApps'");
    target.mBtnUpdateAllApps = finder.castView(view, R.id.btn_update_all_apps, "field 'mBtnUpdateAllApps'");
    view = finder.findRequiredView(source, R.id.btn_update_all_apps_middle, "field 'mBtnUpdateAllAppsMiddle'");
    target.mBtnUpdateAllAppsMiddle = finder.castView(view, R.id.btn_update_all_apps_middle, "field 'mBtnUpdateAllAppsMiddle'");
    view = finder.findRequiredView(source, R.id.view_update_all, "field 'mRlUpdateAll'");
    target.mRlUpdateAll = finder.castView(view, R.id.view_update_all, "field 'mRlUpdateAll'");
    view = finder.findRequiredView(source, R.id.view_update_container, "field 'mRlUpdateContainer'");
    target.mRlUpdateContainer = finder.castView(view, R.id.view_update_container, "field 'mRlUpdateContainer'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind() set, one line per field, so any field added to bind() needs
    // a matching line here.
    target.mLlNoUpdateContainer = null;
    target.mScNoUpdateContainer = null;
    target.mRvAppUpdate = null;
    target.mTvTotalText = null;
    target.mBtnUpdateAllApps = null;
    target.mBtnUpdateAllAppsMiddle = null;
    target.mRlUpdateAll = null;
    target.mRlUpdateContainer = null;
  }
}
