/*
 * Binds the pager and loading views of a ScreenshotsFragment, and sends clicks on three views to
 * its onClick. The browser view is stored in a field and also gets a listener, while the two back
 * views get only a listener. Each listener is a DebouncingOnClickListener, which drops clicks that
 * come too soon after one already handled. unbind nulls the three fields but leaves the listeners
 * on the views.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obogeap.mogen.R;

public class ScreenshotsFragment$$ViewBinder<T extends ScreenshotsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names both the field and the method, because this one view serves both roles.
    view = finder.findRequiredView(source, R.id.screenshots_detail_browser_view, "field 'mBrowserView' and method 'onClick'");
    target.mBrowserView = finder.castView(view, R.id.screenshots_detail_browser_view, "field 'mBrowserView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.installed_progress, "field 'mLoadingLayout'");
    target.mLoadingLayout = finder.castView(view, R.id.installed_progress, "field 'mLoadingLayout'");
    view = finder.findRequiredView(source, R.id.loadingAnim, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loadingAnim, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.screenshots_detail_back_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.screenshots_detail_back_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBrowserView = null;
    target.mLoadingLayout = null;
    target.mLoadingView = null;
  }
}
