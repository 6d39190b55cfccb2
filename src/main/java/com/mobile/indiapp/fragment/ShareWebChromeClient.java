package com.mobile.indiapp.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes the share page's load progress to the fragment's progress bar.
 */
class ShareWebChromeClient extends WebChromeClient {
    final ShareWebviewFragment fragment;

    ShareWebChromeClient(ShareWebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView progress runs from 0 to 100; the fragment gets each value before the default
        // handling.
        fragment.updateProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
