/*
 * Three static entry points, start, launch and a, all open the screen the same way. On creation
 * the fragment is added only when there is no saved state.
 */
package com.mobile.indiapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.DownloadManagerFragment;
import com.obogeap.mogen.R;

/**
 * Download manager screen: hosts DownloadManagerFragment in root_container.
 */
public class DownloadManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        // On recreation the fragment manager has already restored the earlier fragment in
        // root_container, so it is kept rather than replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root_container, DownloadManagerFragment.newInstance()).commit();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        if (!(context instanceof Activity)) {
            // This is needed when the context is not an Activity, for example a service or the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        start(context);
    }

    public static void a(Context context) {
        start(context);
    }
}
