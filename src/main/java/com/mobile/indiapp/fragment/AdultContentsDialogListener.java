/*
 * Handles the confirm click of the adult-content dialog: it marks the fragment's adult-content
 * toggle selected, stores 0 under "KEY_ADULT" in preferences, closes the dialog and asks the
 * fragment to schedule a recreate.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.widget.CommonDialog;

/**
 * Adult contents dialog listener
 */
class AdultContentsDialogListener implements CommonDialog.DialogClickListener
{
    final SettingFragment fragment;
    final CommonDialog dialog;

    AdultContentsDialogListener(SettingFragment fragment, CommonDialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.imageviewToolsSettingShowAdultContents.setSelected(true);
        AppPreferences.putInt(fragment.context, "KEY_ADULT", 0);
        dialog.close();
        fragment.scheduleRecreate();
    }
}
