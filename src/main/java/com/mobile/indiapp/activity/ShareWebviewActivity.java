/*
 * Hosts a ShareWebviewFragment as the activity's only content. The launching intent's extras are
 * extracted into a bundle and become the fragment's arguments, and the fragment is then placed
 * into the empty root container.
 */
package com.mobile.indiapp.activity;

import android.os.Bundle;

import com.mobile.indiapp.fragment.ShareWebviewFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class ShareWebviewActivity extends com.mobile.indiapp.activity.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.root_empty_layout);

        ShareWebviewFragment fragment = ShareWebviewFragment.newInstance();
        fragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        // replace leaves only this fragment in root_container, removing whatever was there before;
        // commit runs the transaction asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();
    }
}
