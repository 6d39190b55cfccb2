/*
 * Shows a ringtone list fragment from the launch intent's bundle and forwards later intents to it.
 * On back it closes the screen and then may launch the main screen.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.fragment.DiscoverRingtoneListFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class DiscoverRingtoneListActivity extends BaseActivity {
    DiscoverRingtoneListFragment ringtoneListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        ringtoneListFragment = DiscoverRingtoneListFragment.newInstance();
        // Arguments must be in place before the commit so the fragment has them when it is
        // created.
        ringtoneListFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, ringtoneListFragment)
                .commit();
    }

    /**
     * The context should be an activity, since no new-task flag is set.
     */
    public static void start(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, DiscoverRingtoneListActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        if (ringtoneListFragment != null) {
            ringtoneListFragment.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The main screen is started only when shouldShowMainActivity returns true, after this
        // screen has begun finishing.
        super.onBackPressed();
        if (NineAppsApplication.getInstance().shouldShowMainActivity()) {
            MainActivity.start(this);
        }
    }
}
