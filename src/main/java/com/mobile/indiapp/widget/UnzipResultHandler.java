package com.mobile.indiapp.widget;

import com.mobile.indiapp.download.core.DownloadDatabase;
import com.mobile.indiapp.util.ViewUtils;
import com.obogeap.mogen.R;

/**
 * Shows the unzip result on the button's thread: on success the task is marked unpacked, the
 * button turns to open and the user is asked whether to delete the package file.
 */
final class UnzipResultHandler implements DataDownloadButton.UnzipListener {
    final DataDownloadButton button;

    UnzipResultHandler(DataDownloadButton button) {
        this.button = button;
    }

    @Override
    public void onUnzipResult(final int result) {
        // The result can come from a worker thread, such as UnzipRunnable's, so the task, the
        // button and the dialog are touched only after posting to the button.
        button.post(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    button.taskInfo.setUnzipDataPackage(true);
                    // Stores the task's serialized extras, now with the unpacked flag, under its
                    // unique id so the stored copy matches taskInfo.
                    DownloadDatabase.getInstance().updateExtendMap(button.taskInfo.getUniqueId(),
                            button.taskInfo.serializeExtras());
                    button.setButtonUI(3);
                    button.showDeleteDialog();
                } else if (result == -2) {
                    ViewUtils.showToast(R.string.download_no_sdcard);
                } else {
                    ViewUtils.showToast("Unzip Data Package failed");
                }
            }
        });
    }
}
