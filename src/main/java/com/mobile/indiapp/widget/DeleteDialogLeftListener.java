package com.mobile.indiapp.widget;

import android.view.View;

/**
 * "Later" in the data package delete dialog: keeps the file and closes the dialog.
 */
final class DeleteDialogLeftListener implements CommonDialog.OnLeftButtonClickListener {
    final DataDownloadButton button;
    final CommonDialog dialog;

    DeleteDialogLeftListener(DataDownloadButton button, CommonDialog dialog) {
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // close allows state loss, so tapping after the host has saved its state does not throw.
        dialog.close();
    }
}
