/*
 * Opens an installer fragment from an intent's data URI, MIME type and extras. After back it may
 * reopen the main screen.
 */
package com.mobile.indiapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.fragment.InstallerFragment;
import com.obogeap.mogen.R;

public class InstallerActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        Intent intent=getIntent();
        // Without an intent the screen finishes at once and adds no fragment.
        if(intent==null){
            finish();
            return;
        }
        InstallerFragment fragment=InstallerFragment.newInstance();
        // The data URI and type go through setSource, separately from the extras set as arguments.
        fragment.setSource(intent.getData(),intent.getType());
        fragment.setArguments(intent.getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.root_container,fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(NineAppsApplication.getInstance().shouldShowMainActivity()){
            MainActivity.start(this);
        }
    }
}
