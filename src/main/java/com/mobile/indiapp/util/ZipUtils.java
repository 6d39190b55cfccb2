/*
 * Decompresses a whole gzip byte array in memory, reading it through GZIPInputStream in 4 KB
 * chunks into a growing output buffer.
 */
package com.mobile.indiapp.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class ZipUtils {

    /**
     * Unpacks gzip data, or returns null when it is not valid gzip.
     */
    public static byte[] gunzip(byte[] data) {
        if (data == null) {
            return null;
        }
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            // Any failure, a bad header or truncated data, gives null instead of an exception, so
            // callers must check the result.
            return null;
        } finally {
            // Runs on both paths, after the return in the try as well as after the catch.
            FileUtils.closeQuietly(in);
        }
    }
}
