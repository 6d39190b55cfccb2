/*
 * Hosts a web page fragment in an empty root layout. start packs url, title and an optional tag
 * into the intent, and onCreate passes those extras to the fragment as arguments. Later intents
 * and back presses go to that fragment first.
 */
package com.mobile.indiapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.fragment.WebViewFragment;
import com.obogeap.mogen.R;

public class CommonWebViewActivity extends BaseActivity {
    private WebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, webViewFragment)
                .commit();
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        if (webViewFragment != null) {
            webViewFragment.onNewIntent(intent);
        }
    }

    public static void start(Context context, String url, String requestTag, String title) {
        Intent intent = new Intent();
        intent.setClass(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // A null or empty tag leaves the "f" extra out entirely.
        if (!TextUtils.isEmpty(requestTag)) {
            intent.putExtra("f", requestTag);
        }

        // Without an activity there is no task to join, so startActivity needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The screen closes only when there is no fragment or the fragment declines back; an
        // IllegalStateException from closing or relaunching is caught and ignored.
        if (webViewFragment == null || !webViewFragment.handleBackPressed()) {
            try {
                super.onBackPressed();
                if (NineAppsApplication.getInstance().shouldShowMainActivity()) {
                    MainActivity.start(this);
                }
            } catch (IllegalStateException e) {
            }
        }
    }
}
