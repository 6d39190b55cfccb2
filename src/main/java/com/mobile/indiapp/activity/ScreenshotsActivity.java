/*
 * Hosts a ScreenshotsFragment in an empty root container and hands it the launching intent's
 * extras as arguments; startScreenshots builds that intent from a caller's bundle.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.ScreenshotsFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class ScreenshotsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);

        ScreenshotsFragment screenshotsFragment = ScreenshotsFragment.newInstance();
        // Arguments are set before the transaction commits, so they are in place when the fragment
        // is created.
        screenshotsFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, screenshotsFragment)
                .commit();
    }


    /**
     * Start the screenshots page with the given extras
     */
    public static void startScreenshots(Context context , Bundle bundle) {
        // The caller's bundle becomes the intent extras that onCreate passes on to the fragment.
        Intent intent = new Intent(context, ScreenshotsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
