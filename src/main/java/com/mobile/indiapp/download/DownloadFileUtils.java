/*
 * Works out where downloads live on disk and keeps a few download settings in app preferences. A
 * task's resource type picks a folder under the shared save directory, buildFileName turns the
 * task's fields into a file name, and getFilePath joins the two. Temp files take the final file's
 * name with ".tmp" appended. selectStorage may point a task at the app's private files directory
 * when shared storage looks too small, and isInternalPath later tells such paths apart.
 * createTargetFile reports its result as the numeric error codes that
 * DownloadHelper.getErrorMessage labels.
 */
package com.mobile.indiapp.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.StorageUtil;

import java.io.File;
import java.io.IOException;

public class DownloadFileUtils {

    // prefrence Key
    public static final String PK_DOWNLOAD_COUNT = "download_count";
    public static final String PK_INSTALL_AUTO_AFTER_DOWNLOAD = "auto_install";
    public static final String PK_DELETE_APK_AFTER_INSTALL = "auto_delete_apk_after";

    /**
     * Returns the stored download count, or 2 when nothing has been saved under the key yet.
     */
    public static final int getDownloadCount(Context context) {
        return AppPreferences.getInt(context, PK_DOWNLOAD_COUNT, 2);
    }

    public static final void setDownloadCount(Context context, int i) {
        AppPreferences.putInt(context, PK_DOWNLOAD_COUNT, i);
    }

    /**
     * Reads true when the key has never been written, so auto-install stays on until
     * setAutoInstall stores false.
     */
    public static final boolean isAutoInstall(Context context) {
        return AppPreferences.getBoolean3(context, PK_INSTALL_AUTO_AFTER_DOWNLOAD, true);
    }

    public static final void setAutoInstall(Context context, boolean val) {
        AppPreferences.putBoolean(context, PK_INSTALL_AUTO_AFTER_DOWNLOAD, val);
    }

    /**
     * Like isAutoInstall, this reads true until setAutoDeleteApk stores a value.
     */
    public static final boolean isAutoDeleteApk(Context context) {
        return AppPreferences.getBoolean3(context, PK_DELETE_APK_AFTER_INSTALL, true);
    }

    public static final void setAutoDeleteApk(Context context, boolean val) {
        AppPreferences.putBoolean(context, PK_DELETE_APK_AFTER_INSTALL, val);
    }

    /**
     * The temp folder is one fixed subfolder of the save directory, shared by every resource type.
     */
    public static String getTempDir() {
        String parent = StorageUtil.getSaveDirectory();
        return parent + "/downloader/tmp";
    }

    /**
     * Maps a resource type to its folder under the save directory: 0 apk, 1 aup, 2 wallpapers, 3
     * ringtone, 4 music, 5 video, 6 ad, 7 the sticker folder, 8 apk_data, 9 so. Returns null when
     * the save directory is null or the type is outside 0 to 9.
     */
    public static String getDownloadDirByType(int resType) {
        String path = null;
        String parent = StorageUtil.getSaveDirectory();
        if (parent != null) {
            switch (resType) {
                case 0:
                    path = parent + "/downloader/apk";
                    break;
                case 1:
                    path = parent + "/downloader/aup";
                    break;
                case 2:
                    path = parent + "/downloader/wallpapers";
                    break;
                case 3:
                    path = parent + "/downloader/ringtone";
                    break;
                case 4:
                    path = parent + "/downloader/music";
                    break;
                case 5:
                    path = parent + "/downloader/video";
                    break;
                case 6:
                    path = parent + "/downloader/ad";
                    break;
                case 7:
                    // Stickers ignore the save directory and use a folder on external storage.
                    // This case is still reached only with a non-null parent, and it yields null
                    // when external storage is not mounted.
                    path = getStickerDir();
                    break;
                case 8:
                    path = parent + "/downloader/apk_data";
                    break;
                case 9:
                    path = parent + "/downloader/so";
                    break;
            }
        }
        return path;
    }

    /**
     * Builds the sticker folder inside external storage's DCIM directory and has FileUtils create
     * it before returning. When external storage is not mounted it returns null and touches
     * nothing on disk.
     */
    private static String getStickerDir() {
        String path = null;
        if (StorageUtil.isExternalStorageMounted()) {
            String sticker_folder = StorageUtil.getExternalStoragePath() + File.separator
                    + Environment.DIRECTORY_DCIM + "/ Stickers";
            FileUtils.makeDirs(sticker_folder);
            return sticker_folder;
        }

        return path;
    }

    /**
     * The name is built from the task's fields by resource type. For type 0 with package "com.a",
     * version code 12 and version name "1.2" it gives "com.a_12_1.2pakage.apk". Type 1 uses the
     * same pattern without "pakage" and ends in ".aup", and type 8 ends in ".zip". Types 2, 6 and
     * 7 reuse the URL's file name, 3 and 4 prefix it with the task name and a dash, 5 is the name
     * plus ".mp4", and 9 is name, underscore, version code and ".so". Any other type gives null.
     */
    public static String buildFileName(DownloadTaskInfo task) {
        String fileName = null;
        StringBuilder sb = new StringBuilder();
        switch (task.getResType()) {
            case 0:
                fileName = sb.append(task.getPackageName())
                        .append("_")
                        .append(task.getVersionCode())
                        .append("_")
                        .append(task.getVersionName()).append("pakage").append(".apk").toString();
                break;
            case 1:
                fileName = sb.append(task.getPackageName())
                        .append("_")
                        .append(task.getVersionCode())
                        .append("_")
                        .append(task.getVersionName()).append(".aup")
                        .toString();
                break;
            case 2:
                fileName = sb.append(FileUtils.getFileNameFromUrl(task.getDownloadUrl())).toString();
                break;
            case 3:
                fileName = sb.append(task.getName()).append("-")
                        .append(FileUtils.getFileNameFromUrl(task.getDownloadUrl())).toString();
                break;
            case 4:
                fileName = sb.append(task.getName()).append("-")
                        .append(FileUtils.getFileNameFromUrl(task.getDownloadUrl())).toString();
                break;
            case 5:
                fileName = sb.append(task.getName()).append(".mp4")
                        .toString();
                break;
            case 6:
                fileName = sb.append(FileUtils.getFileNameFromUrl(task.getDownloadUrl())).toString();
                break;
            case 7:
                fileName = sb.append(FileUtils.getFileNameFromUrl(task.getDownloadUrl())).toString();
                break;
            case 8:
                fileName = sb.append(task.getPackageName())
                        .append("_")
                        .append(task.getVersionCode())
                        .append("_")
                        .append(task.getVersionName()).append("pakage").append(".zip").toString();
                break;
            case 9:
                fileName = sb.append(task.getName()).append("_").append(task.getVersionCode()).append(".so")
                        .toString();
                break;
        }

        return fileName;
    }

    /**
     * Joins the type folder with the built name. For the type 0 example above the result ends in
     * "/downloader/apk/com.a_12_1.2pakage.apk".
     */
    public static String getFilePath(DownloadTaskInfo task) {
        String resDir = getDownloadDirByType(task.getResType());
        String resName = buildFileName(task);
        String filePath = resDir + File.separator + resName;
        return filePath;
    }

    /*
     * if url:...xxx.apk, then temp file is : getTempDir()+ "/xxx.apk" + ".tmp"
     */
    public static String getTempFilePath(DownloadTaskInfo task) {
        String tempPath = null;
        String url = task.getFilePath();
        if (!TextUtils.isEmpty(url)) {
            tempPath = getTempDir() + File.separator;
            String name = new File(url).getName();
            tempPath += name + ".tmp";
        }
        return tempPath;
    }

    /**
     * Returns 0 when the target file already exists or is created. It returns 4 (no space) when
     * the IOException message mentions ENOSPC or "No space", and 9 (file create error) for any
     * other IOException. These codes match DownloadHelper.getErrorMessage.
     */
    public static int createTargetFile(DownloadTaskInfo task) {
        String targetFileName = task.getTargetFilePath();
        File targetFile = new File(targetFileName);
        if (targetFile != null && targetFile.exists()) {
            return 0;
        } else {
            try {
                // Parent folders are requested first because createNewFile throws an IOException
                // when its directory is missing.
                FileUtils.makeDirs(targetFileName);
                targetFile.createNewFile();
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
                String errMsg = e.getMessage();
                if (errMsg != null
                        && (errMsg.contains("ENOSPC") || errMsg
                        .contains("No space"))) {
                    return 4;
                }
                return 9;
            }
        }
    }

    /**
     * Only update packages (type 1) get an APK path: the apk folder plus package, version code and
     * version name joined by underscores, ending in ".apk". Every other type returns null.
     */
    public static String getApkPath(DownloadTaskInfo task) {
        String apkPath = null;
        if (task.getResType() == 1) {
            String apkDir = getDownloadDirByType(0);

            apkPath = apkDir + File.separator
                    + task.getPackageName() + "_"
                    + task.getVersionCode() + "_"
                    + task.getVersionName() + ".apk";
        }

        return apkPath;
    }

    /**
     * The space needed is twice the file size plus 10 MiB. The task moves to the private files
     * directory only when that need is at least the free external space yet below the free
     * internal space; otherwise its storage path is left as it was. Example: a 50 MiB file needs
     * 110 MiB, so with 100 MiB free externally and 200 MiB internally it moves to internal
     * storage. The same object is returned after the change.
     */
    public static DownloadTaskInfo selectStorage(DownloadTaskInfo taskInfo) {

        long fileSize = taskInfo.getFileSize();

        if (((fileSize << 1) + 10 * 1024 * 1024) >= StorageUtil.getExternalAvailableBytes()
                && ((fileSize << 1) + 10 * 1024 * 1024) < StorageUtil.getDataAvailableBytes()) {

            String path = getInternalFilePath(taskInfo);
            taskInfo.setStoragePath(path);
        }
        return taskInfo;
    }

    /**
     * Uses the application context's private files directory, so callers need no Context. makeDirs
     * is asked to ensure the folder exists on every call.
     */
    public static String getInternalFilesDir() {
        String path = NineAppsApplication.getAppContext().getFilesDir().getAbsolutePath();
        FileUtils.makeDirs(path);
        return path;
    }

    /**
     * Internal counterpart of getFilePath: it uses the same built name but places it in the
     * private files directory instead of a type folder.
     */
    public static String getInternalFilePath(DownloadTaskInfo task) {
        String resDir = getInternalFilesDir();
        String resName = buildFileName(task);
        String filePath = resDir + File.separator + resName;
        return filePath;
    }

    /**
     * Builds a temp path in the private files directory from the URL's last segment: a URL ending
     * in "/b.apk" gives "<files dir>/b.apk.tmp". An empty or null URL returns null.
     */
    public static String getTempPathForUrl(String url) {
        String tempPath = null;
        if (!TextUtils.isEmpty(url)) {
            tempPath = getInternalFilesDir() + File.separator;
            String name = new File(url).getName();
            tempPath += name + ".tmp";
        }
        return tempPath;
    }

    /**
     * A plain prefix test against the private files directory path. Empty or null input is never
     * internal.
     */
    public static boolean isInternalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String internalDir = getInternalFilesDir();
        return path.startsWith(internalDir);
    }
}
