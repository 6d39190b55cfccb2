/*
 * Shows a video detail fragment whose arguments come from the bundle extracted from the launch
 * intent; start copies a caller's bundle into that intent. Unlike the other video detail screen,
 * closing never launches the main screen.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.DiscoverVideoIndonesiaDetailFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class DiscoverVideoIndonesiaDetailActivity extends BaseActivity {
    DiscoverVideoIndonesiaDetailFragment indonesiaDetailFragment;

    /**
     * No new-task flag is added, so an activity context is expected.
     */
    public static void start(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, DiscoverVideoIndonesiaDetailActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        indonesiaDetailFragment = DiscoverVideoIndonesiaDetailFragment.newInstance();
        indonesiaDetailFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, indonesiaDetailFragment)
                .commit();
    }

    /**
     * Back first dismisses whatever getCustomView reports as open, and only otherwise closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        // With no fragment, back falls straight through to the default closing behavior.
        if (indonesiaDetailFragment != null) {
            if (indonesiaDetailFragment.getCustomView() != null) {
                // The result of handleBackPressed is not checked; the screen stays open either
                // way.
                indonesiaDetailFragment.handleBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

}
