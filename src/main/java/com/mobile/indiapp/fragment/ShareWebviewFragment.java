/*
 * Shows a web page below a child header bar. createContentView inflates the layout and binds
 * mWebView and progressBar, which onActivityCreated then needs. onActivityCreated reads the "url"
 * and "title" arguments, sets the title, configures the web view, attaches client objects that
 * hold this fragment, and starts loading. updateProgress moves the bar and owns a single repeating
 * Timer whose task also receives this fragment. That timer is cancelled once progress reaches 100
 * or when the view is destroyed.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.obogeap.mogen.R;

import java.util.Timer;

public class ShareWebviewFragment extends BaseFragment2 {
    @Bind(R.id.shareWebview)
    WebView mWebView;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    private Context context;
    private Timer progressTimer;
    private String title;

    String url;
    boolean isLoading = false;

    public static ShareWebviewFragment newInstance() {
        return new ShareWebviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_webview, null);
        // Binding here fills the @Bind fields before onActivityCreated touches them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        return new ChildHeaderBar(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, url stays null and the header keeps whatever title it already had.
        if (null != bundle) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            // Fall back to the default sharing title when none was passed
            if (TextUtils.isEmpty(title)) {
                getHeaderBar().setTitle(R.string.sharing_tittle);
            } else {
                getHeaderBar().setTitle(title);
            }
        }
        ((ChildHeaderBar) getHeaderBar()).hideDownloadNotice();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        mWebView.setWebViewClient(new ShareWebViewClient(this));
        mWebView.setWebChromeClient(new ShareWebChromeClient(this));
        mWebView.loadUrl(url);
    }

    void updateProgress(int progress) {
        // A value of 100 means the load finished: the timer stops, and the bar is reset to 0 and
        // hidden so the next load starts from empty.
        if (progress == 100) {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }

            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);

            // The bar only moves forward; with the bar at 40, a report of 30 leaves it at 40.
            if (progress > progressBar.getProgress()) {
                progressBar.setProgress(progress);
            }
            // Keep the bar moving while the page is still loading
            if (progressTimer == null) {
                // Only one timer runs at a time; it first fires after 200 ms and then every 300 ms
                // until progress reaches 100 or the view is destroyed.
                progressTimer = new Timer();
                progressTimer.schedule(new ProgressTimerTask(this), 200, 300);
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Cancelling before super keeps the timer task from being scheduled again after the views
        // are torn down.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        super.onDestroyView();
    }
}
