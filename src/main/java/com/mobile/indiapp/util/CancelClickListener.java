/*
 * Dismisses the dialog it was built with when the view it listens on is clicked, for use as a
 * cancel button's listener.
 */
package com.mobile.indiapp.util;

import android.app.AlertDialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    CancelClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
