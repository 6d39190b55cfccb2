package com.mobile.indiapp.widget;

import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.uc.handler.NamedHandler;

/**
 * Main-thread handler of a ScannerAppView: the "scan finished" message hides the scan line and
 * tells the listener.
 */
class ScannerHandler extends NamedHandler {
    static final int MSG_SCAN_FINISHED = 1;

    final ScannerAppView view;

    ScannerHandler(ScannerAppView view, String name) {
        super(name, Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_SCAN_FINISHED) {
            if (view.frontView != null) {
                view.frontView.setVisibility(View.GONE);
            }
            if (view.listener != null) {
                view.listener.onScanFinished();
            }
        }
    }
}
