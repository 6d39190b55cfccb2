/*
 * Shows a music list fragment built from the launch intent's bundle and forwards later intents to
 * it. After back it may reopen the main screen.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.fragment.DiscoverMusicListFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class DiscoverMusicListActivity extends BaseActivity {
    DiscoverMusicListFragment musicListFragment;
    public static String albumIdKey = "albumId";
    public static String downloadFlagKey = "DownloadF";
    public static String playFlagKey = "PlayF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        musicListFragment = DiscoverMusicListFragment.newInstance();
        musicListFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, musicListFragment)
                .commit();
    }

    public static void start(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, DiscoverMusicListActivity.class);
        intent.putExtras(bundle);
        // setFlags replaces any earlier flags with the new-task flag alone, so this launch also
        // works from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        if (musicListFragment != null) {
            musicListFragment.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so the screen is already finishing when the main screen
        // is started, which happens only if shouldShowMainActivity returns true.
        super.onBackPressed();
        if (NineAppsApplication.getInstance().shouldShowMainActivity()) {
            MainActivity.start(this);
        }
    }
}
