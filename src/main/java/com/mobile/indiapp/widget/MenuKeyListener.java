package com.mobile.indiapp.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the sort menu of a PullDownSpinnerView on the back or menu key.
 */
class MenuKeyListener implements View.OnKeyListener {
    final PullDownSpinnerView spinnerView;

    MenuKeyListener(PullDownSpinnerView spinnerView) {
        this.spinnerView = spinnerView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
                && event.getAction() == KeyEvent.ACTION_UP) {
            spinnerView.dismissPopup();
            return true;
        }
        return false;
    }
}
