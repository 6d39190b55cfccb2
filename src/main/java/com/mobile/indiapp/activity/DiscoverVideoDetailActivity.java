/*
 * Shows a video detail fragment from the launch intent's bundle and forwards later intents to it.
 * Back either goes to the fragment or closes the screen, and closing may then reopen the main
 * screen.
 */
package com.mobile.indiapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.fragment.VideoDetailFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class DiscoverVideoDetailActivity extends BaseActivity {
    VideoDetailFragment videoDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        videoDetailFragment = VideoDetailFragment.newInstance();
        // Arguments are set before the commit, and each onCreate replaces the container with a new
        // fragment.
        videoDetailFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, videoDetailFragment)
                .commit();
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        if (videoDetailFragment != null) {
            videoDetailFragment.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // A non-null getCustomView result means an overlay is open; back closes that instead of the
        // screen.
        if (videoDetailFragment != null && videoDetailFragment.getCustomView() != null) {
            // The return value of handleBackPressed is ignored; the screen stays open whatever it
            // returns.
            videoDetailFragment.handleBackPressed();
        } else {
            super.onBackPressed();
            // Reached only after super.onBackPressed, so the main screen starts while this one
            // finishes.
            if(NineAppsApplication.getInstance().shouldShowMainActivity()){
                MainActivity.start(this);
            }
        }
    }
}
