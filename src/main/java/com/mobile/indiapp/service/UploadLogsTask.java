/*
 * Picks the log file in StatisticsManager.logDir whose name sorts first, marks the manager as
 * uploading and sends it, with the manager as the request's listener.
 */
package com.mobile.indiapp.service;

import com.mobile.indiapp.request.UploadAccessLogsRequest;

import java.io.File;
import java.io.IOException;

/**
 * Uploads the oldest stat log file; StatisticsManager deletes it when the server answers 200 and
 * then starts the next upload.
 */
class UploadLogsTask implements Runnable {

    final StatisticsManager manager;

    UploadLogsTask(StatisticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // listFiles returns null when logDir is not a readable directory, and both null and empty
        // end the task.
        File[] files = manager.logDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        File oldest = files[0];
        for (File file : files) {
            // Compares names as strings, so the choice matches the oldest file only when the names
            // sort by time. On a tie the first listed file stays.
            if (file.getName().compareTo(oldest.getName()) < 0) {
                oldest = file;
            }
        }
        // Set before sending; the manager as listener is left to clear it.
        manager.uploading = true;
        try {
            UploadAccessLogsRequest.createRequest(oldest.getPath(), manager).sendRequest();
        } catch (IOException e) {
            e.printStackTrace();
            // Cleared here only when the request cannot be sent.
            manager.uploading = false;
        }
    }
}
