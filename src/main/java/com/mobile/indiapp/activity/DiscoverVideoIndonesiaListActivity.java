/*
 * Shows a video list in one fragment, built from the bundle that start copies into the launch
 * intent.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.DiscoverVideoIndonesiaListFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class DiscoverVideoIndonesiaListActivity extends BaseActivity {
    /**
     * The context should be an activity, since no new-task flag is set.
     */
    public static void start(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, DiscoverVideoIndonesiaListActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        // The fragment is held only in a local variable, so later intents are not forwarded to it,
        // and each onCreate builds a new one.
        DiscoverVideoIndonesiaListFragment indonesiaListFragment = DiscoverVideoIndonesiaListFragment.newInstance();
        indonesiaListFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, indonesiaListFragment)
                .commit();
    }
}
