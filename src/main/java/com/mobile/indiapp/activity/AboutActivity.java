/*
 * Shows the empty root layout and puts a new AboutFragment into its root_container.
 */
package com.mobile.indiapp.activity;

import android.os.Bundle;

import com.mobile.indiapp.fragment.AboutFragment;
import com.obogeap.mogen.R;

/**
 * About screen; it takes no extras.
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        // This runs on every creation, recreations included, so whatever fragment was restored
        // there is replaced by a fresh one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, AboutFragment.newInstance())
                .commit();
    }
}
