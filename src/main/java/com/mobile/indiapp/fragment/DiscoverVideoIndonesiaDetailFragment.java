/*
 * Shows a web video page in a WebView on a full-screen fragment with a transparent child header
 * bar. The URL and two stat ids come from the fragment's arguments, and pageStatId is reported
 * once, when the first page finishes. DetailWebViewClient keeps link loading inside the WebView
 * and removes three JavaScript interfaces as each page starts. FullscreenChromeClient ends the
 * loading state at full progress, and it swaps the WebView layout for the page's custom view in
 * landscape. handleBackPressed and onHideCustomView undo that swap, and onDestroy stops and
 * destroys the WebView.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.mobile.indiapp.common.AppConstants;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.obogeap.mogen.R;

public class DiscoverVideoIndonesiaDetailFragment extends DownloadAwareFragment {

    @Bind(R.id.target_view)
    FrameLayout mTargetView;

    @Bind(R.id.video_webview)
    WebView mWebView;

    @Bind(R.id.webview_layout)
    FrameLayout mWebViewLayout;

    ChildHeaderBar headerBar;
    /**
     * Holds the view given to onShowCustomView while it is shown; a non-null value is how
     * handleBackPressed knows the custom view is up.
     */
    private View customView;

    private FullscreenChromeClient chromeClient;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Read from the arguments in onCreate; pageStatId is the event reported when the page first
     * finishes.
     */
    String pageStatId;
    String extraStatId;

    /**
     * Makes sure the finish event is reported only once, even when several page loads finish.
     */
    boolean statReported = false;

    public static DiscoverVideoIndonesiaDetailFragment newInstance() {
        return new DiscoverVideoIndonesiaDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        setUseLoadingState(true);
        // getArguments is dereferenced here and newInstance sets none, so a caller must supply a
        // Bundle before the fragment is created.
        pageStatId = getArguments().getString(AppConstants.videoPlayEvent);
        extraStatId = getArguments().getString(AppConstants.videoDownloadEvent);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.discover_video_indonesia_detail_fragment, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected HeaderBar createHeaderBar(Context context) {
        ChildHeaderBar headerBar = new ChildHeaderBar(context);
        return headerBar;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        String url = getArguments().getString("youtubeUrl");
        headerBar = (ChildHeaderBar) getHeaderBar();
        headerBar.hideDownloadNotice();
        headerBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        headerBar.setRightButton1Visible(false);
        // The three views are looked up again from contentView, which replaces whatever the binder
        // set.
        mWebView = (WebView) contentView.findViewById(R.id.video_webview);
        mTargetView = (FrameLayout) contentView.findViewById(R.id.target_view);
        mWebViewLayout = (FrameLayout) contentView.findViewById(R.id.webview_layout);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        chromeClient = new FullscreenChromeClient();
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(new DetailWebViewClient());
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }

    }


    class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigation itself instead of handing it
            // to another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!statReported) {
                statReported = true;
                StatisticsManager.getInstance().reportEvent("10001", pageStatId, null, null);
            }
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // These interfaces are removed each time a page starts loading;
            // removeJavascriptInterface exists only from API level 11.
            if (Build.VERSION.SDK_INT >= 11) {
                view.removeJavascriptInterface("searchBoxJavaBridge_");
                view.removeJavascriptInterface("accessibility");
                view.removeJavascriptInterface("accessibilityTraversal");
            }
        }

    }

    class FullscreenChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // This can fire more than once, and showContent runs each time progress reaches 100.
            if (newProgress == 100) {
                showContent();
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // The callback is kept so that onHideCustomView can tell the WebView its custom view
            // is gone. The custom view then takes the place of the WebView layout, and the
            // activity is forced to landscape.
            customViewCallback = callback;
            mTargetView.addView(view);
            customView = view;
            mTargetView.setVisibility(View.VISIBLE);
            mWebViewLayout.setVisibility(View.GONE);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // Returns early when nothing is shown, so repeated hide calls do nothing.
            if (customView == null)
                return;
            if (customViewCallback != null) {
                // The WebView is notified before the view is removed, after which the WebView
                // layout returns in portrait.
                customViewCallback.onCustomViewHidden();
            }
            customView.setVisibility(View.GONE);
            mTargetView.removeAllViews();
            customView = null;
            mTargetView.setVisibility(View.GONE);
            mWebViewLayout.setVisibility(View.VISIBLE);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Closes the custom view if one is shown; the method returns false in both cases.
        if (customView != null) {
            chromeClient.onHideCustomView();
        }
        return false;
    }

    public View getCustomView() {
        return customView;
    }

    @Override
    public void onDestroy() {
        // Stops loading and pauses the WebView (pause only on Honeycomb and later), then destroys
        // it before the superclass teardown.
        mWebView.stopLoading();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onPause();
        }
        mWebView.destroy();
        super.onDestroy();
    }
}
