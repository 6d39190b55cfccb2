package com.mobile.indiapp.adapter;

import android.content.DialogInterface;

/**
 * "Cancel" in the clear-cache dialog: the dialog closes and nothing is cleared.
 */
class ClearCacheCancelListener implements DialogInterface.OnClickListener {
    final MenuAdapter menuAdapter;

    ClearCacheCancelListener(MenuAdapter menuAdapter) {
        this.menuAdapter = menuAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses; no cache state is touched.
        dialog.dismiss();
    }
}
