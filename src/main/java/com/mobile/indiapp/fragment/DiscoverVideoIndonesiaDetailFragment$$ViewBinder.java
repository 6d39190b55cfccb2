/*
 * Fills DiscoverVideoIndonesiaDetailFragment's three fields in bind: mWebView, mTargetView and
 * mWebViewLayout. Each is found as a required view by its id in the source and cast to the field's
 * type. unbind sets all three back to null. The fragment also reassigns the same fields itself
 * with findViewById.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverVideoIndonesiaDetailFragment$$ViewBinder<T extends com.mobile.indiapp.fragment.DiscoverVideoIndonesiaDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.video_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.target_view, "field 'mTargetView'");
    target.mTargetView = finder.castView(view, R.id.target_view, "field 'mTargetView'");
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mWebViewLayout'");
    target.mWebViewLayout = finder.castView(view, R.id.webview_layout, "field 'mWebViewLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.mTargetView = null;
    target.mWebViewLayout = null;
  }
}
