/*
 * Copies the fragment's web view and progress bar out of an inflated layout into its
 * package-private fields, with ButterKnife throwing if either id is absent; unbind nulls both so
 * the fragment stops holding the views.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class ShareWebviewFragment$$ViewBinder<T extends ShareWebviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shareWebview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.shareWebview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.progressBar = null;
  }
}
