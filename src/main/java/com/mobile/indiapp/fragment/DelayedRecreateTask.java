package com.mobile.indiapp.fragment;

import android.app.Activity;

/**
 * Recreates the settings screen's activity so its text picks up a changed setting.
 */
class DelayedRecreateTask implements Runnable {
    final SettingFragment fragment;

    DelayedRecreateTask(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // The fragment may be detached or its activity finishing by the time this runs; then
        // nothing is recreated.
        if (activity != null && !activity.isFinishing()) {
            activity.recreate();
        }
    }
}
