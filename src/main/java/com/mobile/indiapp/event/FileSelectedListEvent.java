package com.mobile.indiapp.event;

import java.io.File;
import java.util.List;

/**
 * The files selected on one file manager page.
 */
public class FileSelectedListEvent {

    /**
     * Held by reference: changes the sender makes to the list afterwards are seen by receivers.
     */
    public final List<File> fileList;

    public final int fileType;

    public FileSelectedListEvent(List<File> fileList, int fileType) {
        this.fileList = fileList;
        this.fileType = fileType;
    }
}
