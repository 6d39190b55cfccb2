/*
 * Extracts every entry of the task's zip file into external storage, keeping each entry's relative
 * path. It then hands 0 or -1 to the button's unzipListener on the thread that ran it. Any
 * exception, including an entry that resolves outside the root, stops the loop and gives -1.
 * Entries already written stay on disk.
 */
package com.mobile.indiapp.widget;

import com.mobile.indiapp.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded data package (a zip whose entries are paths under external storage, such
 * as Android/obb/<package>/...) and reports 0 on success, -1 on failure.
 */
final class UnzipRunnable implements Runnable {
    final DataDownloadButton button;

    UnzipRunnable(DataDownloadButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        int result = 0;
        ZipFile zipFile = null;
        try {
            File root = new File(StorageUtil.getExternalStoragePath());
            // The trailing separator makes the prefix test match only paths inside the root: with
            // root /storage/emulated/0, the path /storage/emulated/0x fails.
            String rootPath = root.getCanonicalPath() + File.separator;
            zipFile = new ZipFile(button.taskInfo.getFilePath());
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(root, entry.getName());
                // Canonical paths resolve "..", so an entry named ../x lands outside the prefix
                // and stops the extraction.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("Bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here because a zip need not list directory entries
                // before the files inside them.
                target.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on success and on failure alike, after the zip has been closed.
        button.unzipListener.onUnzipResult(result);
    }
}
