/*
 * Shows a WallpaperListFragment whose arguments are the launch intent's extras, and forwards
 * intents later delivered through handleNewIntent to that fragment.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.WallpaperListFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class WallpaperListActivity extends BaseActivity {
    WallpaperListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        fragment = WallpaperListFragment.newInstance();
        fragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();
    }

    /**
     * The caller's bundle becomes the extras, and so the fragment's arguments; no task flag is
     * added, so the context should be an activity context.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context,WallpaperListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);

        // fragment is only null before onCreate has run.
        if (null != fragment) {
            fragment.onNewIntent(intent);
        }
    }
}
