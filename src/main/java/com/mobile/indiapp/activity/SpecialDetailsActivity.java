/*
 * Shows a SpecialDetailFragment2 built from the intent's extras and keeps a reference to it, so
 * that intents later delivered through handleNewIntent reach the fragment. The static start
 * helpers build the launching intent with a data source string and an optional log referer, and
 * back navigation may open the main screen.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.fragment.LazyLoadFragment;
import com.mobile.indiapp.fragment.SpecialDetailFragment2;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class SpecialDetailsActivity extends com.mobile.indiapp.activity.BaseActivity {
    /**
     * Typed as the LazyLoadFragment base; it is assigned in onCreate and stays null before that,
     * which handleNewIntent checks.
     */
    LazyLoadFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.root_empty_layout);

        fragment = SpecialDetailFragment2.newInstance();
        fragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the default back handling, the application decides whether MainActivity should be
        // started, so leaving this screen can lead to the main screen.
        if (NineAppsApplication.getInstance().shouldStartMainActivity()) {
            MainActivity.start(this);
        }
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);

        if (null != fragment) {
            fragment.onNewIntent(intent);
        }
    }

    public static void start(Context context, String ds) {
        startWithLog(context, ds, null);
    }

    /**
     * The extras are stored under "data_source" and "logF"; logReferer is null when called through
     * start. FLAG_ACTIVITY_NEW_TASK allows a context that is not an activity to launch this
     * screen.
     */
    public static void startWithLog(Context context, String ds, String logReferer) {
        Intent intent = new Intent(context, SpecialDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("data_source", ds);
        bundle.putString("logF",logReferer);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
