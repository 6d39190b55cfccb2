package com.mobile.indiapp.adapter;

import android.view.View;
import android.widget.CheckBox;

/**
 * In select mode a tap on a file row toggles its checkbox; the checkbox listener then updates the
 * selection.
 */
class ItemCheckClickListener implements View.OnClickListener {
    final CheckableFileAdapter adapter;
    final CheckBox checkBox;

    ItemCheckClickListener(CheckableFileAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
