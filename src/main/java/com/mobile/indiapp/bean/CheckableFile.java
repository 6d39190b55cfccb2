/*
 * Pairs a File with a mutable checked flag so that a selection state stays attached to each file.
 */
package com.mobile.indiapp.bean;

import java.io.File;

public class CheckableFile {
    private File file;
    public boolean isChecked;

    public CheckableFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
