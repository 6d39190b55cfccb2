package com.mobile.indiapp.activity;

import android.os.Bundle;

import com.mobile.indiapp.fragment.AppSharingFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

/**
 * Hosts an AppSharingFragment in the empty root layout and gives it the launching intent's
 * extras (mShareType, mSharingApkPath, mShareDataURL, key_share_image_path, key_share_image_url,
 * key_share_home_url, logF).
 */
public class AppSharingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);

        // Arguments come from the launch intent only; later intents do not reach the fragment, as
        // handleNewIntent is not overridden.
        AppSharingFragment fragment = AppSharingFragment.newInstance();
        fragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();
    }
}
