/*
 * Helpers for external storage. They find and create a save folder, ask the media scanner to index
 * a file, write a bitmap into the system image collection, and measure free space on the external
 * and data partitions.
 */
package com.mobile.indiapp.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.OutputStream;

public class StorageUtil {
    // 获取自定义图片保存的地址
    public static final String getSaveDirectory() {
        String path = null;
        if (isExternalStorageMounted()) {
            path = getExternalStoragePath() + File.separator + "9appsPro";
        } else {
            return path;
        }
        IOUtils.createDirectory(path);
        return path;
    }

    // 判断当前外部存储是否可用
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // 获取外部存储的地址
    public static String getExternalStoragePath() {
        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // Returns null when unmounted, so callers building paths from it must check.
        return null;
    }

    /**
     * 扫描<br>
     * Notifies the android that a file has changed and needs to be scanned
     */
    public static void scanMediaFile(Context context, String filePath) {
        // Empty paths are ignored; exceptions from the scan request are printed and swallowed.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            MediaScannerConnection.scanFile(context, new String[] {
                    filePath
            }, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add the picture to system photo album <br>
     * add the picture's information to the system information database
     *
     * @return media Uri
     */
    public static Uri saveBitmapToGallery(ContentResolver cr, Bitmap bitmap, String title,
            String description) {
        Uri url = null;

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        // The row is inserted first and the JPEG, at quality 80, is written into it. A null bitmap
        // or any failure after insert deletes the row again and returns null, so no empty entry is
        // left.
        try {
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (bitmap != null) {
                OutputStream imageOut = cr.openOutputStream(url);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, imageOut);
                } finally {
                    // The stream is closed even when compress throws.
                    imageOut.close();
                }

            } else {
                cr.delete(url, null, null);
                url = null;
            }
        } catch (Exception e) {
            if (url != null) {
                cr.delete(url, null, null);
                url = null;
            }
        }

        return url;
    }

    public static long getExternalAvailableBytes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long size,count;
            // API 18 and later use the long getters. Earlier levels use the int ones, which are
            // widened to long before multiplying.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                size = stat.getBlockSizeLong();
                count=stat.getAvailableBlocksLong();
            } else{
                size = stat.getBlockSize();
                count=stat.getAvailableBlocks();
            }
        // Block size times free blocks: 4096-byte blocks with 250000 free give 1024000000 bytes.
        // The long product cannot overflow an int.
        return size * count;
    }

    public static long getDataAvailableBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long size,count;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            size = stat.getBlockSizeLong();
            count=stat.getAvailableBlocksLong();
        } else{
            size = stat.getBlockSize();
            count=stat.getAvailableBlocks();
        }
        // Same computation, on the data partition.
        return size * count;
    }


    public static Uri insertImage(ContentResolver cr, Bitmap bitmap, String title, String description) {
        // Alias for saveBitmapToGallery with the same arguments and result.
        return saveBitmapToGallery(cr, bitmap, title, description);
    }
}
