/*
 * Shows a video list fragment whose arguments are the bundle that start copies into the launch
 * intent.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.DiscoverVideoListFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class DiscoverVideoListActivity extends BaseActivity {
    /**
     * Public key name whose value is the exact string shown, so any code writing or reading it
     * must match that spelling.
     */
    public static String sourceKey = "soure_key";

    public static void start(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, DiscoverVideoListActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        // Kept only in a local variable, so no later intent is forwarded to the fragment.
        DiscoverVideoListFragment videoListFragment = DiscoverVideoListFragment.newInstance();
        videoListFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, videoListFragment)
                .commit();
    }

}
