/*
 * Connects checkbox toggles to a CheckableFileAdapter: it reads the CheckableFile from the
 * checkbox tag, stores the new checked state on it, updates the adapter's selection list and logs
 * how many files are selected.
 */
package com.mobile.indiapp.adapter;

import android.widget.CompoundButton;

import com.mobile.indiapp.bean.CheckableFile;
import com.mobile.indiapp.util.Logger;

class FileCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CheckableFileAdapter adapter;

    FileCheckChangeListener(CheckableFileAdapter checkableFileAdapter) {
        this.adapter = checkableFileAdapter;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CheckableFile checkableFile = (CheckableFile) buttonView.getTag();
        checkableFile.setIsChecked(isChecked);
        this.adapter.updateSelection(checkableFile.getFile(), isChecked);
        Logger.log(this.adapter.logTag, "-----选中的条数" + this.adapter.selectedFiles.size());
    }
}
