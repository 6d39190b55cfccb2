/*
 * Looks up the views the detail fragment needs in an inflated layout, stores them in its fields,
 * and routes clicks on the save and set views to the fragment's single onClick. bind must run once
 * the layout exists and before the fragment touches those fields. unbind clears the same five
 * fields so the fragment no longer holds the view tree.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obogeap.mogen.R;

public class WallpaperDetailFragment$$ViewBinder<T extends WallpaperDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // five views must exist in any layout this binder is used with.
    view = finder.findRequiredView(source, R.id.wallpaper_detail_browser_view, "field 'mBrowserView'");
    target.mBrowserView = finder.castView(view, R.id.wallpaper_detail_browser_view, "field 'mBrowserView'");
    view = finder.findRequiredView(source, R.id.installed_progress, "field 'mLoadingLayout'");
    target.mLoadingLayout = finder.castView(view, R.id.installed_progress, "field 'mLoadingLayout'");
    view = finder.findRequiredView(source, R.id.loadingAnim, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loadingAnim, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.wallpaper_detail_save_view, "field 'mSaveView' and method 'onClick'");
    target.mSaveView = finder.castView(view, R.id.wallpaper_detail_save_view, "field 'mSaveView'");
    // Both listeners call the same fragment method, which tells the two views apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wallpaper_detail_set_view, "field 'mSetView' and method 'onClick'");
    target.mSetView = finder.castView(view, R.id.wallpaper_detail_set_view, "field 'mSetView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBrowserView = null;
    target.mLoadingLayout = null;
    target.mLoadingView = null;
    target.mSaveView = null;
    target.mSetView = null;
  }
}
