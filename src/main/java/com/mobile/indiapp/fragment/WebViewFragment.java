/*
 * Shows a web page in a WebView under a ChildHeaderBar, taking the title, url and log tag from the
 * arguments in onActivityCreated, or a new url from the intent URI in onNewIntent. Clicked links
 * pass through shouldHandleUrl, which turns http links carrying renderType, and links recognised
 * by UriUtils, into in-app actions instead of page loads. loadPage blocks network images, and
 * onPageFinished unblocks them. A Timer moves the progress bar forward between real progress
 * reports; it is cancelled at 100 percent and when the view is destroyed.
 */
package com.mobile.indiapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.mobile.indiapp.deeplink.ExternalDownloadHandler;
import com.mobile.indiapp.deeplink.InstallTracker;
import com.mobile.indiapp.link.LinkOpener;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.UrlUtil;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.obogeap.mogen.R;

import java.util.Timer;
import java.util.TimerTask;

public class WebViewFragment extends ResultStateFragment implements AdapterView.OnItemClickListener,
        HeaderBar.HeaderBarListener {
    private WebView webView;
    private Timer progressTimer;
    ProgressBar webProgressBar;
    private ChildHeaderBar childHeaderBar;
    private String url;
    /**
     * The log tag passed with downloads. loadPage replaces it with one built from specialId when
     * the url carries one.
     */
    private String logId = "";
    /**
     * Captured in onCreate, before the header is built in onCreateView; createHeaderBar and
     * onBackClick read it.
     */
    private Context context;

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        // Keeps a typed reference so onActivityCreated can set the title and listener without a
        // cast.
        childHeaderBar = new ChildHeaderBar(this.context);
        return childHeaderBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();

        // Only a non-empty URI replaces the url and reloads the page.
        if (!UriUtils.isEmpty(uri)) {
            url = uri.getQueryParameter("url");
            loadPage();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            // A missing or empty title becomes "", so setTitle always receives a non-null string.
            String title = TextUtils.isEmpty(bundle.getString("title")) ? "" : bundle.getString
                    ("title");
            childHeaderBar.setTitle(title);
            url = bundle.getString("url");
            // Replaces the default empty logId; Bundle.getString gives null when "f" is absent.
            logId = bundle.getString("f");
        }
        childHeaderBar.setHeaderBarListener(this);
        childHeaderBar.hideDownloadNotice();
        // contentView was built in onCreateView, and initWebView and loadPage depend on the same
        // view.
        webProgressBar = (ProgressBar) contentView.findViewById(R.id.webview_progressBar);
        initWebView();
        loadPage();

    }

    @Override
    public void onDestroyView() {
        // Stops the repeating progress task before the WebView is torn down.
        if (null != progressTimer) {
            progressTimer.cancel();
            progressTimer = null;
        }
        webView.stopLoading();
        // WebView.onPause is available from HONEYCOMB (API 11) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
        webView.destroy();
        super.onDestroyView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) contentView.findViewById(R.id.commonWebview);
        WebSettings webSettings = webView.getSettings();
        // 设置支持放大缩小
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // 允许运行JS脚本
        webSettings.setJavaScriptEnabled(true);
        // 启用本地DOM存储API
        webSettings.setDomStorageEnabled(true);
        // 启用视窗模式
        webSettings.setUseWideViewPort(true);
        // 阻止图片显示
        webSettings.setBlockNetworkImage(true);
        // 禁止保存密码
        webSettings.setSavePassword(false);
        // Progress reports drive updateProgress, and link clicks go through shouldHandleUrl via
        // the client below.
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new CommonWebViewClient());

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_webview_layout, null);
    }

    @Override
    public void onBackClick(View v) {
        // Closes the hosting activity instead of going back within the page.
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private boolean shouldHandleUrl(WebView view, String url) {
        if (URLUtil.isHttpUrl(url) && url.contains("renderType")) {
            String renderType = UrlUtil.getParam(url, "renderType", null);
            if (!TextUtils.isEmpty(renderType)) {
                if (renderType.equalsIgnoreCase("appdetail")) {
                    openAppDetail(UrlUtil.getParam(url, "packageName", null));
                    return true;
                } else if (renderType.equalsIgnoreCase("appdownload")) {
                    downloadApp(UrlUtil.getParam(url, "packageId", null), logId);
                    return true;
                }
            }
        } else if (UriUtils.isLinkUri(url)) {
            if (UriUtils.isSilentInstallUri(url)) {
                // 静默安装请求
                Uri uri = Uri.parse(url);
                String publicId = uri.getQueryParameter("publicId");
                // A silent-install link without publicId is consumed and does nothing.
                if (!TextUtils.isEmpty(publicId)) {
                    ExternalDownloadHandler.getInstance().requestSilentByPublicId(publicId);
                }
            } else {
                LinkOpener.open(context, url);
            }
            return true;
        }
        return false;
    }

    private void openAppDetail(String packageName) {
    }

    private static void downloadApp(String packageId, String logId) {
        // An empty package id starts no tracking.
        if (!TextUtils.isEmpty(packageId)) {
            InstallTracker.getInstance().startTracking(packageId, logId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void loadPage() {
        // For example, a url with specialId=12 gives logId "7_3_12_2_0" and one event report.
        // Without specialId the logId from the arguments stays.
        String specialId = UrlUtil.getParam(url, "specialId", null);
        if (!TextUtils.isEmpty(specialId)) {
            logId = "7_3_ID_2_0";
            logId = logId.replace("ID", specialId);
            reportSpecialEvent();
        }
        // 先阻止图片显示
        webView.getSettings().setBlockNetworkImage(true);
        webView.loadUrl(url);
    }

    private void reportSpecialEvent() {
        StatisticsManager.getInstance().reportEvent("10005", logId, null);
    }

    @Override
    public boolean handleBackPressed() {
        boolean gobackPage = false;
        // Returns true only when the WebView went back a page. Otherwise the base handler runs and
        // false is returned whatever it returned.
        if (webView.canGoBack()) {
            webView.goBack();
            gobackPage = true;
        } else {
            super.handleBackPressed();
        }
        return gobackPage;
    }

    class CommonWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldHandleUrl(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Removes the three named JavaScript interfaces as each page starts, on API 11 and
            // above where removeJavascriptInterface exists.
            if (Build.VERSION.SDK_INT >= 11) {
                view.removeJavascriptInterface("searchBoxJavaBridge_");
                view.removeJavascriptInterface("accessibility");
                view.removeJavascriptInterface("accessibilityTraversal");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Lets images load once the page finishes, undoing the block set in loadPage.
            view.getSettings().setBlockNetworkImage(false);
        }
    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    private void updateProgress(final int newProgress) {
        // At 100 the timer is cancelled and the bar is reset to 0 and hidden, ready for the next
        // load.
        if (newProgress == 100) {

            if (null != progressTimer) {
                progressTimer.cancel();
                progressTimer = null;
            }

            webProgressBar.setProgress(0);
            webProgressBar.setVisibility(View.GONE);

        } else {
            webProgressBar.setVisibility(View.VISIBLE);
            // Progress only moves forward, since the timer may already have pushed the bar past
            // the reported value.
            if (newProgress > webProgressBar.getProgress()) {
                webProgressBar.setProgress(newProgress);
            }

            // One timer runs per load. It starts 200 ms after the first report below 100 and adds
            // 10 every 300 ms while the sum stays below 99. For example, from 30 it goes 40, 50
            // and on to 90, then stops, since 100 is not below 99.
            if (null == progressTimer) {
                progressTimer = new Timer();
                progressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        int progress = webProgressBar.getProgress() + 10;
                        if (progress < 99) {
                            webProgressBar.setProgress(progress);
                        }
                    }
                }, 200, 300);
            }
        }

    }
}
