/*
 * Holds a ResourceDetail and builds an AlertDialog whose Update button turns that detail into a
 * download task queued on the download service; Later just closes the dialog. setResourceDetail
 * must be called before Update is pressed. UpdateDialogFragment uses createDialog too.
 */
package com.mobile.indiapp.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.mobile.indiapp.bean.ResourceDetail;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;
import com.obogeap.mogen.R;

/**
 * Offers a newer version of the app: "Update" queues the download of the package the update check
 * returned, "Later" closes the dialog.
 */
public class UpdateDialog {
    private final Activity activity;
    private ResourceDetail resourceDetail;

    public UpdateDialog(Activity activity) {
        this.activity = activity;
    }

    public void setResourceDetail(ResourceDetail resourceDetail) {
        this.resourceDetail = resourceDetail;
    }

    /**
     * Each call builds a new dialog. The buttons dismiss it on their own, so the null listener on
     * Later only closes it.
     */
    Dialog createDialog() {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.update_dialog_title)
                .setMessage(R.string.update_dialog_message)
                .setPositiveButton(R.string.update_dialog_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startUpdate();
                    }
                })
                .setNegativeButton(R.string.update_dialog_later, null)
                .create();
    }

    void startUpdate() {
        DownloadTaskInfo taskInfo = DownloadHelper.createResourceTaskInfo(resourceDetail);
        // No task is queued when the helper returns null for the detail.
        if (taskInfo != null) {
            DownloadController.getInstance().getDownloadService().addTask(taskInfo);
        }
    }

    public void show() {
        // Builds and shows a new plain dialog that no fragment manages, so it is not restored
        // after a configuration change.
        createDialog().show();
    }
}
