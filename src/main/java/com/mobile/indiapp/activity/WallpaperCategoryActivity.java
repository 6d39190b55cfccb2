/*
 * Shows a WallpaperCategoryFragment filled from the launch intent's extras and forwards any intent
 * later delivered through handleNewIntent to it. start stores the log referer under "logF" and
 * launches the activity with an explicit class.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.WallpaperCategoryFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class WallpaperCategoryActivity extends BaseActivity {

    WallpaperCategoryFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        fragment = WallpaperCategoryFragment.newInstance();
        fragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is set, unlike SpecialDetailsActivity.start, so the context passed
     * in is expected to be an activity context.
     */
    public static void start(Context context,String logRef) {
        Intent intent = new Intent();
        Bundle bundle =new Bundle();
        bundle.putString("logF",logRef);
        intent.putExtras(bundle);
        intent.setClass(context, WallpaperCategoryActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);

        // fragment is null only before onCreate has assigned it.
        if (null != fragment) {
            fragment.onNewIntent(intent);
        }
    }

}
