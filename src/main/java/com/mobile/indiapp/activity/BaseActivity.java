package com.mobile.indiapp.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen. Most screens host one fragment in root_container that loads from the
 * intent it is handed: the launch intent is handed on once that fragment is attached (first
 * onStart), and each later intent from onNewIntent.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Not saved with the instance state, so a recreated screen hands its intent on again at its
     * first onStart.
     */
    private boolean launchIntentHandled;

    @Override
    protected void onStart() {
        super.onStart();
        if (!launchIntentHandled) {
            launchIntentHandled = true;
            handleNewIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set first, so later getIntent calls return this intent.
        setIntent(intent);
        handleNewIntent(intent);
    }

    public void handleNewIntent(Intent intent) {
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
    }
}
