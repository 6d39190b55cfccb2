package com.mobile.indiapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.AppManageFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

/**
 * Uninstall screen: hosts AppManageFragment, whose only tab lists the installed apps. The fragment
 * reads its start tab from the "index" argument, so it always gets a bundle; later intents (a
 * ?subfragment= link) are handed on to it.
 */
public class AppUninstallActivity extends BaseActivity {
    private AppManageFragment appManageFragment;

    /**
     * Sends no extras, so no "index" argument reaches the fragment.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AppUninstallActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);

        // Replaced on every create, recreation included.
        appManageFragment = AppManageFragment.newInstance();
        appManageFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, appManageFragment).commit();
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        // Null only before onCreate. The launch intent also arrives here, from
        // BaseActivity.onStart.
        if (appManageFragment != null) {
            appManageFragment.onNewIntent(intent);
        }
    }
}
