/*
 * Binds the sliding tab strip and the view pager of an AppManageFragment from source by id, and
 * unbind() sets both fields back to null.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class AppManageFragment$$ViewBinder<T extends AppManageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTabs'");
    target.mSlidingTabs = finder.castView(view, R.id.sliding_tabs, "field 'mSlidingTabs'");
    view = finder.findRequiredView(source, R.id.viewpager_app_manager, "field 'mViewpagerAppManager'");
    target.mViewpagerAppManager = finder.castView(view, R.id.viewpager_app_manager, "field 'mViewpagerAppManager'");
  }

  /**
   * Only the fields are cleared; listeners and adapters the fragment set on these views stay in
   * place.
   */
  @Override public void unbind(T target) {
    target.mSlidingTabs = null;
    target.mViewpagerAppManager = null;
  }
}
