/*
 * Starts the cache clearing when the user confirms the clear-cache dialog.
 */
package com.mobile.indiapp.adapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.obogeap.mogen.R;

/**
 * 执行清理缓存
 */
class ClearCacheDialogListener implements DialogInterface.OnClickListener {

    final MenuAdapter menuAdapter;

    ClearCacheDialogListener(MenuAdapter menuAdapter) {
        this.menuAdapter = menuAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The progress dialog is stored in the adapter's field before the task starts, because the
        // task's result handler dismisses it from there.
        menuAdapter.progressDialog = ProgressDialog.show(menuAdapter.activity, "", menuAdapter.activity.getString(R.string.clear_cache_progress));
        menuAdapter.new ClearCacheTask().execute();
    }
}
