package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click of the Bluetooth share button, passed to the fragment's onClick.
 */
class ShareButtonClickListener extends DebouncingOnClickListener {
    final SharingBlueToothFragment$$ViewBinder binder;
    final SharingBlueToothFragment target;

    ShareButtonClickListener(SharingBlueToothFragment$$ViewBinder binder, SharingBlueToothFragment target) {
        this.binder = binder;
        this.target = target;
    }

    /**
     * The tapped view is passed on unchanged to the fragment's onClick; quick repeat taps are
     * dropped by the debouncing base.
     */
    @Override
    public void doClick(View v) {
        target.onClick(v);
    }
}
