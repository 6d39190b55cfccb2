/*
 * Bound to one row position. Checking stores the adapter's app at that position under that key,
 * unchecking removes the key, and the listener then receives the whole updated selection.
 */
package com.mobile.indiapp.adapter;

import android.widget.CompoundButton;

/**
 * Keeps the adapter's checked apps in step with a row's checkbox and tells the listener.
 */
class AppCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AppCheckListAdapter adapter;
    final int position;

    AppCheckedChangeListener(AppCheckListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.checkedApps.put(position, adapter.getApp(position));
        } else {
            adapter.checkedApps.remove(position);
        }
        // A missing listener is skipped; the selection still changes.
        if (adapter.listener != null) {
            adapter.listener.onCheckedAppsChanged(adapter.checkedApps);
        }
    }
}
