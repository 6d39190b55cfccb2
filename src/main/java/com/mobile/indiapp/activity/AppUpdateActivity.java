/*
 * Offers a static start helper that opens the updates screen from any context. On creation it
 * shows the empty root layout with a fresh AppUpdateFragment in root_container.
 */
package com.mobile.indiapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.AppUpdateFragment;
import com.obogeap.mogen.R;

/**
 * Updates screen: hosts AppUpdateFragment, which lists the pending updates.
 */
public class AppUpdateActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AppUpdateActivity.class);
        // A non-Activity context has no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        // The fragment gets no arguments, so the launching intent's extras never reach it.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, AppUpdateFragment.newInstance())
                .commit();
    }
}
