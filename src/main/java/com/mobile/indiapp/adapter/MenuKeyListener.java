/*
 * Key handler that closes the adapter's update-row menu when the back or menu key is released, and
 * consumes that release.
 */
package com.mobile.indiapp.adapter;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the update row menu on the back or menu key.
 */
class MenuKeyListener implements View.OnKeyListener {
    final AppUpdateAdapter adapter;

    MenuKeyListener(AppUpdateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the up event acts, so the down event is still passed on; returning true keeps other
        // handlers from also acting on the release.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
                && event.getAction() == KeyEvent.ACTION_UP) {
            adapter.hideMenu();
            return true;
        }
        return false;
    }
}
