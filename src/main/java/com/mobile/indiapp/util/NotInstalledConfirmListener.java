package com.mobile.indiapp.util;

import android.view.View;

import com.mobile.indiapp.widget.CommonDialog;

/**
 * Confirm of the "app not installed" dialog: closes it and opens the app's store page.
 */
final class NotInstalledConfirmListener implements CommonDialog.DialogClickListener {
    final String packageName;
    final CommonDialog dialog;

    NotInstalledConfirmListener(String packageName, CommonDialog dialog) {
        this.packageName = packageName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the store opens. The view's context is used because the
        // listener holds none of its own.
        dialog.close();
        AndroidUtils.openInMarket(v.getContext(), "market://details?id=" + packageName);
    }
}
