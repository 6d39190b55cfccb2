/*
 * Shows an album list fragment, feeding it the bundle extracted from the launch intent and
 * forwarding any later intent to it.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.DiscoverAlbumListFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class DiscoverAlbumListActivity extends BaseActivity {
    DiscoverAlbumListFragment albumListFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        albumListFragment = DiscoverAlbumListFragment.newInstance();
        // Arguments are set before the transaction commits. Because savedInstanceState is not
        // checked, every onCreate replaces the container with a fresh fragment.
        albumListFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, albumListFragment)
                .commit();
    }

    /**
     * Copies the bundle into the intent. No new-task flag is added, so the context should be an
     * activity.
     */
    public static void start(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, DiscoverAlbumListActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        if (albumListFragment != null) {
            albumListFragment.onNewIntent(intent);
        }
    }
}
