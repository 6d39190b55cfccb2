/*
 * Shows a ringtone category list fragment whose arguments come from the launch intent, and passes
 * any later intent on to that fragment.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.DiscoverRingtoneCategoryListFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class DiscoverRingtoneCategoryListActivity extends BaseActivity {
    DiscoverRingtoneCategoryListFragment categoryListFragment;
    public static String logFlagKey = "logF";
    public static String categoryIdKey = "categoryId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        categoryListFragment = DiscoverRingtoneCategoryListFragment.newInstance();
        // The fragment is created fresh and replaces the container on every onCreate, including a
        // recreation with saved state.
        categoryListFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, categoryListFragment)
                .commit();
    }

    /**
     * No new-task flag is added, so the context should be an activity.
     */
    public static void start(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, DiscoverRingtoneCategoryListActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public void handleNewIntent(Intent intent) {
        // Base handling runs first; the null check covers a call made before onCreate has built
        // the fragment.
        super.handleNewIntent(intent);
        if (categoryListFragment != null) {
            categoryListFragment.onNewIntent(intent);
        }
    }
}
