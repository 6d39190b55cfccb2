package com.mobile.indiapp.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the share page's links inside the web view and tracks whether a page is loading.
 */
class ShareWebViewClient extends WebViewClient {
    final ShareWebviewFragment fragment;

    ShareWebViewClient(ShareWebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the web view load every link itself instead of handing it to
        // another app.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared again in onPageFinished below.
        fragment.isLoading = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.isLoading = false;
    }
}
