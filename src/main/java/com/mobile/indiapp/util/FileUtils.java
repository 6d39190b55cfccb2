/*
 * Path-based file helpers: existence and size checks, name and URL parsing, folder creation,
 * delete, rename, copy, and whole-file text read and write. Writers call makeDirs first so parent
 * folders exist, and renameFile falls back on copyFile when a rename fails. Each method that opens
 * a stream closes it through closeQuietly. Failure shows as false, null or 0, except readStream,
 * which passes read errors on.
 */
package com.mobile.indiapp.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean exists(String path) {
        // A null or empty path counts as missing; folders count as existing, not only files.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    /**
     * The exact negation of exists, so a null or empty path is reported as not existing.
     */
    public static boolean isFileNotExist(String path) {
        return !exists(path);
    }

    public static boolean isSameFile(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        try {
            // Canonical paths resolve ".", ".." and symbolic links, so two spellings of one file
            // compare equal.
            return new File(a).getCanonicalPath().equals(new File(b).getCanonicalPath());
        } catch (IOException e) {
            // When resolving fails, absolute paths are compared; that still matches a relative
            // name against an absolute one, but not through links.
            return new File(a).getAbsolutePath().equals(new File(b).getAbsolutePath());
        }
    }

    public static long getFileLength(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        // A folder or a missing file gives 0, the same as an empty file.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * File name of a path without its extension.
     */
    public static String getNameFromPath(String path) {
        if (path == null) {
            return null;
        }
        // E.g. "/sdcard/a/song.mp3" becomes "song".
        return trimExtension(new File(path).getName());
    }

    /**
     * The artist stored in a media file, or "Unknown".
     */
    public static String getFileInfo(File file) {
        String artist = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        } catch (Exception e) {
            // not a readable media file
        } finally {
            try {
                // The retriever holds native resources, so it is released even after a failed
                // read.
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
        }
        return TextUtils.isEmpty(artist) ? "Unknown" : artist;
    }

    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        String name = url;
        int end = name.indexOf('?');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        end = name.indexOf('#');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        int start = name.lastIndexOf('/');
        if (start >= 0) {
            name = name.substring(start + 1);
        }
        // A URL that ends in a slash yields an empty name.
        return name;
    }

    public static String trimExtension(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps hidden names such as ".nomedia" whole, and only the last extension goes:
        // "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Creates the folders that lead to the given file path (its parent directory).
     */
    public static boolean makeDirs(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // Only the parent is created, so pass a file path; a bare name like "a.txt" has no parent,
        // and the result is false.
        File folder = new File(filePath).getParentFile();
        if (folder == null) {
            return false;
        }
        // True when the folder already exists or mkdirs made it; a regular file sitting at that
        // path makes mkdirs fail.
        return folder.exists() && folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Makes the folders for a file about to be written and removes any stale file at that path.
     */
    public static boolean prepareFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // The makeDirs result is ignored here; only the delete below decides the return value.
        makeDirs(filePath);
        File file = new File(filePath);
        if (file.exists()) {
            // False when the old entry stays, e.g. a folder at that path that still has files in
            // it.
            return file.delete();
        }
        return true;
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            // Nothing to delete counts as success, as does a path that is already gone.
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        // Folders are emptied depth first, because File.delete removes only empty folders;
        // listFiles is null when a folder can't be read. Child results are ignored, and the final
        // delete reports whether the folder itself went.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        return file.delete();
    }

    public static boolean renameFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        // Equal strings are a no-op that reports success.
        if (from.equals(to)) {
            return true;
        }
        File src = new File(from);
        File dst = new File(to);
        makeDirs(to);
        // Any existing target is deleted first, so the move replaces it.
        if (dst.exists()) {
            dst.delete();
        }
        if (src.renameTo(dst)) {
            return true;
        }
        // a move across storages can't be a rename
        if (copyFile(from, to)) {
            // The copy succeeded, so the source is removed; true is returned even if that delete
            // fails, which leaves both files.
            src.delete();
            return true;
        }
        return false;
    }

    public static boolean copyFile(String src, String dst) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dst)) {
            return false;
        }
        File srcFile = new File(src);
        if (!srcFile.isFile()) {
            return false;
        }
        // Opening the output truncates it, so copying a file onto itself would empty it; the
        // same-file case returns early.
        if (isSameFile(src, dst)) {
            return true;
        }
        makeDirs(dst);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            // The target is created or truncated here; after a read or write error, the partly
            // written file is left in place.
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            // Both streams close even after an error, input first.
            closeQuietly(out);
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readStream(InputStream in) throws IOException {
        if (in == null) {
            // A null stream gives null rather than an exception; read errors still reach the
            // caller after the stream is closed.
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens once over all the bytes, so a multi-byte UTF-8 character split
            // across two 4 KB reads stays intact.
            return out.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean writeFile(String path, String content, boolean append) {
        if (TextUtils.isEmpty(path) || content == null) {
            return false;
        }
        makeDirs(path);
        OutputStream out = null;
        try {
            // append true adds to the end of the file; false replaces its content.
            out = new FileOutputStream(path, append);
            out.write(content.getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Package-private; CipherUtil in this package also uses it. Close errors are swallowed, so
     * cleanup never hides the caller's result.
     */
    static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
