/*
 * Click listener for a CommonDialog button that only closes the dialog passed to its constructor
 * and takes no other action.
 */
package com.mobile.indiapp.util;

import android.view.View;

import com.mobile.indiapp.widget.CommonDialog;

final class NotInstalledCancelListener implements CommonDialog.DialogClickListener {
    final CommonDialog dialog;

    NotInstalledCancelListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.close();
    }
}
