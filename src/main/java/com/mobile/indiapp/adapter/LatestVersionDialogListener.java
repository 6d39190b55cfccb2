/*
 * Dialog button handler that closes the dialog it is attached to.
 */
package com.mobile.indiapp.adapter;

import android.content.DialogInterface;

/**
 * "OK" in the already-latest dialog: the dialog closes.
 */
class LatestVersionDialogListener implements DialogInterface.OnClickListener {
    final MenuAdapter menuAdapter;

    LatestVersionDialogListener(MenuAdapter menuAdapter) {
        this.menuAdapter = menuAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button wired to this listener closes the dialog.
        dialog.dismiss();
    }
}
