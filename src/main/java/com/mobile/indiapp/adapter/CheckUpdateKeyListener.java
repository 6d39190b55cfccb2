package com.mobile.indiapp.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the update-check progress dialog closes it; the check's answer then only shows a
 * dialog of its own.
 */
class CheckUpdateKeyListener implements DialogInterface.OnKeyListener {
    final MenuAdapter menuAdapter;

    CheckUpdateKeyListener(MenuAdapter menuAdapter) {
        this.menuAdapter = menuAdapter;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on the key-up of back; other keys and the key-down go on to the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            menuAdapter.dismissProgressDialog();
            return true;
        }
        return false;
    }
}
