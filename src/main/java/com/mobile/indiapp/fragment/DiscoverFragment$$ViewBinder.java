/*
 * Binds the fragment's tab strip and view pager fields to the views with ids sliding_tabs and
 * viewpager in the given source. Each view is looked up and cast in turn. On unbind it clears both
 * fields.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTabs'");
    // Both lookups fail when the layout lacks the id, so the layout needs both views.
    target.mSlidingTabs = finder.castView(view, R.id.sliding_tabs, "field 'mSlidingTabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mSlidingTabs = null;
    target.mViewPager = null;
  }
}
