/*
 * Hosts a VideoTabFragment built from the intent extras, then passes the "tag" extra to the
 * fragment's reportExposure. The fragment reference is dropped in onDestroy, after which selectTab
 * does nothing.
 */
package com.mobile.indiapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.VideoTabFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class VideoTabActivity extends BaseActivity {

    private VideoTabFragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.root_empty_layout);

        Intent intent = getIntent();
        String mTabId = intent.getStringExtra("tag");

        fragment = VideoTabFragment.newInstance();
        fragment.setArguments(AndroidUtils.extractIntentBundle(intent));
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();

        // This runs right after commit(), which is asynchronous, so the fragment may not be
        // attached yet. mTabId is null when the intent carries no "tag" extra.
        selectTab(mTabId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleared before the superclass teardown so that any later selectTab call becomes a no-op.
        fragment = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void selectTab(String id) {
        if (null != fragment) {
            fragment.reportExposure(id);
        }
    }
}
