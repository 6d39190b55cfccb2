/*
 * Hosts a SharingBlueToothFragment as the activity's only content, passing it the launching
 * intent's extras as its arguments through AndroidUtils.extractIntentBundle.
 */
package com.mobile.indiapp.activity;

import android.os.Bundle;

import com.mobile.indiapp.fragment.SharingBlueToothFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class SharingBlueActivity extends com.mobile.indiapp.activity.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.root_empty_layout);

        SharingBlueToothFragment fragment = SharingBlueToothFragment.newInstance();
        fragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        // The fragment goes into the root_container of the otherwise empty layout, replacing any
        // fragment already held there.
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();
    }
}
