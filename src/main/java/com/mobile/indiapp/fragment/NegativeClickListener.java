package com.mobile.indiapp.fragment;

import android.view.View;

import com.mobile.indiapp.widget.CommonDialog;

/**
 * "No" of the adult contents dialog: closes the dialog and keeps the current setting.
 */
class NegativeClickListener implements CommonDialog.DialogClickListener {
    final SettingFragment fragment;
    final CommonDialog dialog;

    NegativeClickListener(SettingFragment fragment, CommonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog; nothing on the fragment is touched, so the setting stays as it
        // was.
        dialog.close();
    }
}
