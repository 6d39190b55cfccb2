/*
 * Small file and stream helpers: creating a directory tree, copying a file through FileUtils, and
 * draining a whole stream into one byte array.
 */
package com.mobile.indiapp.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class IOUtils {

    static boolean createDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // An existing directory counts as success; it is checked first because mkdirs returns
        // false when the directory is already there.
        return dir.isDirectory() || dir.mkdirs();
    }

    static boolean copyFile(String src, String dst) {
        return FileUtils.copyFile(src, dst);
    }

    /**
     * Reads the stream to its end; the caller closes it.
     */
    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            // Only len bytes are copied, since a read may fill just part of the buffer.
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
