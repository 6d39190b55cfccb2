package com.mobile.indiapp.widget;

import android.view.View;

import com.mobile.indiapp.util.FileUtils;

/**
 * "Yes" in the data package delete dialog: deletes the unpacked package file and closes the
 * dialog; the task stays, marked unpacked.
 */
final class DeleteDialogRightListener implements CommonDialog.OnRightButtonClickListener {
    final DataDownloadButton button;
    final CommonDialog dialog;

    DeleteDialogRightListener(DataDownloadButton button, CommonDialog dialog) {
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without task info nothing is deleted, but the dialog still closes.
        if (button.taskInfo != null) {
            FileUtils.deleteFile(button.taskInfo.getFilePath());
        }
        dialog.close();
    }
}
