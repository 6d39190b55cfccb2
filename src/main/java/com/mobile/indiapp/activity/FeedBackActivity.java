/*
 * Hosts a feedback fragment in an empty root layout, with no arguments passed from the launch
 * intent.
 */
package com.mobile.indiapp.activity;

import android.os.Bundle;

import com.mobile.indiapp.fragment.FeedBackFragment;
import com.obogeap.mogen.R;

public class FeedBackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        FeedBackFragment feedBackFragment= FeedBackFragment.newInstance();
        // The fragment replaces whatever the container holds, including one restored from saved
        // state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container,feedBackFragment)
                .commit();
    }
}
