package com.mobile.indiapp.adapter;

import android.view.View;

/**
 * A tap on an uninstall row toggles its checkbox; the checkbox listener updates the selection.
 */
class AppItemClickListener implements View.OnClickListener {
    final AppUninstallAdapter adapter;
    final AppUninstallAdapter.AppUninstallViewHolder holder;

    AppItemClickListener(AppUninstallAdapter adapter, AppUninstallAdapter.AppUninstallViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Toggling fires the checkbox's change listener, which keeps the selection in step.
        holder.mCbAppManager.setChecked(!holder.mCbAppManager.isChecked());
    }
}
