/*
 * A click handler bound to one dialog that dismisses it only while it is showing, so a repeated
 * tap after dismissal does nothing.
 */
package com.mobile.indiapp.widget;

import android.view.View;

/**
 * The must-have dialog's close icon dismisses it.
 */
class CloseClickListener implements View.OnClickListener {
    private final MustHaveDialog dialog;

    CloseClickListener(MustHaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
