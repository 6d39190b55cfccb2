/*
 * Shows a WallpaperFeatureFragment built from the launch intent's extras and forwards intents
 * later delivered through handleNewIntent to it. start stores the log referer under "logF" and
 * opens the activity by explicit class.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.WallpaperFeatureFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class WallpaperFeatureActivity extends BaseActivity {

    WallpaperFeatureFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        fragment = WallpaperFeatureFragment.newInstance();
        fragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context is expected to be an activity context;
     * logRef may be null and is stored as is.
     */
    public static void start(Context context,String logRef) {
        Intent intent = new Intent();
        Bundle bundle =new Bundle();
        bundle.putString("logF",logRef);
        intent.putExtras(bundle);
        intent.setClass(context, WallpaperFeatureActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);

        // The null check covers calls that arrive before onCreate has created the fragment.
        if (null != fragment) {
            fragment.onNewIntent(intent);
        }
    }

}
