/*
 * Turns content beans into download tasks and offers helpers around the running downloads.
 * createTaskInfo chooses, by resource type, which bean fields become the task's key, URL, icon,
 * name and version data, with separate builders for stickers and generic resources. The sticker
 * helpers also report a statistic before queuing. openConnection prepares an HTTP or HTTPS
 * connection with fixed headers and timeouts. The remaining helpers read task maps from the
 * DownloadManager singleton to count, find or restart tasks, and getErrorMessage turns numeric
 * download error codes into labels.
 */
package com.mobile.indiapp.download;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.bean.ResourceDetail;
import com.mobile.indiapp.bean.Sticker;
import com.mobile.indiapp.bean.VideoShortDetail;
import com.mobile.indiapp.bean.Wallpaper;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.ChannelInfo;
import com.mobile.indiapp.util.FileUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class DownloadHelper {

    // 下载DU BatterSaver地址
    public static String dfdTestUrl = "http://api2.appstore.example/downStat/sample.apk";
    static final HostnameVerifier hostnameVerifier = new DownloadHostnameVerifier();
    public static boolean downloadFlag = false;

    /**
     * Returns null for a null object. Types 2, 3 and 8 cast without checking, while 5, 4 and 7
     * also require the expected class. When that check fails, those types fall to the last branch,
     * which reads the object as AppDetails.
     */
    public static DownloadTaskInfo createTaskInfo(int resType, Object object, int action) {
        if (object == null)
            return null;
        DownloadTaskInfo downloadTask = new DownloadTaskInfo();

        if (resType == 2) {
            Wallpaper wallpaper = (Wallpaper) object;

            downloadTask.setUniqueKey(wallpaper.getPublishId());
            downloadTask.setDownloadUrl(wallpaper.getPictureUrl());
            downloadTask.setIconUrl(wallpaper.getThumbPictureUrl());
            downloadTask.setName(wallpaper.getName());

            downloadTask.setResType(2);
            downloadTask.setAction(action);
        } else if (resType == 3) {
            MusicInfoBean musicInfoBean = (MusicInfoBean) object;

            downloadTask.setUniqueKey(musicInfoBean.getPublishId());
            downloadTask.setDownloadUrl(musicInfoBean.getDownloadUrl());
            downloadTask.setIconUrl(musicInfoBean.getPicture());
            downloadTask.setName(musicInfoBean.getName());

            downloadTask.setResType(3);
            downloadTask.setAction(action);
        } else if (resType == 5 && object instanceof VideoShortDetail) {
            VideoShortDetail videoShortDetail = (VideoShortDetail) object;
            downloadTask.setUniqueKey(videoShortDetail.getDownUrl());
            downloadTask.setDownloadUrl(videoShortDetail.getDownUrl());
            downloadTask.setIconUrl(videoShortDetail.getImage());
            downloadTask.setName(videoShortDetail.getTitle());
            downloadTask.setResType(5);
            downloadTask.setAction(action);

        } else if (resType == 4 && object instanceof MusicInfoBean) {
            MusicInfoBean musicInfoBean = (MusicInfoBean) object;

            downloadTask.setUniqueKey(musicInfoBean.getPublishId());
            downloadTask.setDownloadUrl(musicInfoBean.getDownloadUrl());
            // Music prefers the picture and name, and falls back to the thumbnail image and title
            // when those are empty.
            downloadTask.setIconUrl(
                    TextUtils.isEmpty(musicInfoBean.getPicture()) ? musicInfoBean.getThumbImageUrl()
                            : musicInfoBean.getPicture());
            downloadTask.setName(
                    TextUtils.isEmpty(musicInfoBean.getName()) ? musicInfoBean.getTitle()
                            : musicInfoBean.getName());

            downloadTask.setResType(4);
            downloadTask.setAction(action);
        } else if (resType == 7 && object instanceof Sticker) {

            Sticker sticker = (Sticker) object;
            // Replaces the task made above with the sticker builder's result, which also copies
            // the share links and update time.
            downloadTask = createStickerTaskInfo(sticker, action);
        } else if (resType == 8) {
            AppDetails app = (AppDetails) object;
            // The key is the publish id plus the extra file id, for example "123_7". This differs
            // from the plain publish-id key of the app's own task.
            downloadTask.setUniqueKey(DownloadHelper.buildExtraKey(app));
            downloadTask.setDownloadUrl(app.getExtraFile());
            downloadTask.setIconUrl(app.getIcon());
            downloadTask.setName("Data Package" + "_" + app.getTitle());

            downloadTask.setResType(resType);
            downloadTask.setAction(action);
            // An empty version code becomes 0. A non-numeric one makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            downloadTask.setVersionCode(Integer.parseInt(TextUtils.isEmpty(app.getVersionCode()) ? "0" : app
                    .getVersionCode()));
            downloadTask.setVersionName(app.getVersionName());
            downloadTask.setPackageName(app.getPackageName());
            downloadTask.setAppType(app.getType());

        } else {
            AppDetails app = (AppDetails) object;
            downloadTask.setUniqueKey(app.getPublishId());
            downloadTask.setDownloadUrl(app.getDownloadAddress());
            downloadTask.setIconUrl(app.getIcon());
            downloadTask.setName(app.getTitle());

            downloadTask.setResType(resType);
            downloadTask.setAction(action);
            downloadTask.setVersionCode(Integer.parseInt(TextUtils.isEmpty(app.getVersionCode()) ? "0" : app
                    .getVersionCode()));
            downloadTask.setVersionName(app.getVersionName());
            downloadTask.setPackageName(app.getPackageName());
             // The resource id is set only when the publish id parses as a long. Any failure is
             // swallowed, and the id keeps the new task's default.
             try {
             long resId = Long.parseLong(app.getPublishId());
             downloadTask.setResId(resId);
             } catch (Exception e) {
             }
            downloadTask.setFreeTraffic(app.isFreeTraffic());
            // The pack flag is true only for pack type 2.
            downloadTask.setPackTypeFlag(app.getPackType()==2);
            downloadTask.setAppType(app.getType());
            downloadTask.setFileSize(Long.valueOf(app.getFileSize()));
            downloadTask.setServerMd5(app.getFileMd5());
        }

        return downloadTask;
    }

    /**
     * 创建sticker的下载任务
     * 
     * @param s
     */
    public static DownloadTaskInfo createStickerTaskInfo(Sticker s, int action) {
        if (s == null)
            return null;
        else {
            DownloadTaskInfo downloadTask = new DownloadTaskInfo();
            downloadTask.setUniqueKey(s.getPublishId());
            downloadTask.setDownloadUrl(s.getStatPictureUrl());
            downloadTask.setIconUrl(s.getThumbPictureUrl());
            downloadTask.setName(s.getName());

            downloadTask.setResType(7);
            downloadTask.setAction(action);

            downloadTask.setShareUrl(s.getShareUrl());
            downloadTask.setShareHomeUrl(s.getShareHomeUrl());
            downloadTask.setUpdateTime(s.getUpdateTime());

            return downloadTask;
        }

    }

    /**
     * The download address serves as both key and URL, and the resource type comes from the
     * detail. Type 0 gets action 2; every other type gets action 0. No version name or file size
     * is set, so those fields keep the new task's defaults.
     */
    public static DownloadTaskInfo createResourceTaskInfo(ResourceDetail detail) {
        if (detail == null)
            return null;
        DownloadTaskInfo downloadTask = new DownloadTaskInfo();
        downloadTask.setUniqueKey(detail.getDownloadAddress());
        downloadTask.setDownloadUrl(detail.getDownloadAddress());
        downloadTask.setIconUrl(detail.getIcon());
        downloadTask.setName(detail.getFileName());

        downloadTask.setResType(detail.getResType());
        downloadTask.setAction(downloadTask.getResType() == 0 ? 2 : 0);
        downloadTask.setVersionCode(Integer.parseInt(TextUtils.isEmpty(detail.getVersionCode()) ? "0" : detail
                .getVersionCode()));

        downloadTask.setPackageName(detail.getPackageName());
        try {
            long resId = Long.parseLong(detail.getPublishId());
            downloadTask.setResId(resId);
        } catch (Exception e) {
        }
        return downloadTask;
    }

    /**
     * Builds a connection with a user agent of the form
     * ANDROID/AppStoreClient/versionCode/versionName/channel bid. It also sets a broad Accept
     * header, 30 second connect and read timeouts, redirect following and keep-alive. Nothing is
     * connected yet; the caller still has to connect or read.
     */
    public static HttpURLConnection openConnection(URL url) throws IOException {
    	HttpURLConnection conn = null;
    	
        if (isHttps(url)) {
        	HttpsURLConnection sc = (HttpsURLConnection)url.openConnection();
        	
        	conn = sc;
        } else {
	        conn = (HttpURLConnection) url.openConnection();
        }

        conn.addRequestProperty("User-Agent", "ANDROID/AppStoreClient/"
                + AndroidUtils.getVersionCode(NineAppsApplication.getAppContext()) + "/"
                + AndroidUtils.getVersionName(NineAppsApplication.getAppContext()) + "/" + ChannelInfo.getBid());
        conn.addRequestProperty("Accept", "text/xml,text/javascript,text/html,*/*");
        conn.setReadTimeout(30 * 1000);
        conn.setConnectTimeout(30 * 1000);
        conn.setInstanceFollowRedirects(true);
        conn.setDoInput(true);
        conn.setRequestProperty("Connection", "Keep-Alive");

        return conn;
    }

    private static boolean isHttps(URL url) {
        return url.toString().toLowerCase().startsWith("https");
    }

    /**
     * Returns false when the task's file still exists. Otherwise it starts the task again through
     * the controller's task helper and returns true.
     */
    public static boolean restartIfFileMissing(DownloadTaskInfo task) {
        String tempPath = task.getFilePath();
        if (!FileUtils.isFileNotExist(tempPath)) {
            return false;
        }
        DownloadController.getInstance().getTaskHelper().startTask(task);
        return true;
    }

    /**
     * APKs and update packages (types 0 and 1) always count; other running types count only when
     * selected. Example: running tasks of type 0, type 2 (selected) and type 3 (not selected) give
     * 2.
     */
    public static int countActiveTasks() {
        ArrayMap<String, DownloadTaskInfo> tasks = DownloadManager.getInstance().getRunningTasks();
        int activeTaskNum = 0;
        if (tasks != null && !tasks.isEmpty()) {
            for (DownloadTaskInfo downloadTask : tasks.values()) {
                if (downloadTask.getResType() == 0
                        || downloadTask.getResType() == 1) {
                    activeTaskNum++;
                } else if (downloadTask.isSelected()){
                    activeTaskNum++;
                }
            }
        }

        return activeTaskNum;
    }

    /**
     * Counts running tasks marked selected, whatever their type. Null entries are skipped.
     */
    public static int countSelectedTasks() {
        ArrayMap<String, DownloadTaskInfo> tasks = DownloadManager.getInstance().getRunningTasks();
        int selectedNum = 0;
        if (tasks != null && !tasks.isEmpty()) {
            for (DownloadTaskInfo downloadTask : tasks.values()) {
                if (downloadTask != null && downloadTask.isSelected()) {
                    selectedNum++;
                }
            }
        }

        return selectedNum;
    }

    /**
     * Maps codes 0 to 15 to a label with the code appended; for example, 4 gives "ERR_NO_SPACE,
     * errorCode:4". The codes 4 and 9 are the ones DownloadFileUtils.createTargetFile returns on
     * failure. Any other code returns null.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        String message = null;

        switch (errorCode) {
            case 0:
                message = "ERR_NONE, errorCode:" + errorCode;
                break;
            case 1:
                message = "ERR_NO_NETWORK, errorCode:" + errorCode;
                break;
            case 2:
                message = "ERR_2G3G_NETWORK, errorCode:" + errorCode;
                break;
            case 3:
                message = "ERR_NO_SDCARD, errorCode:" + errorCode;
                break;
            case 4:
                message = "ERR_NO_SPACE, errorCode:" + errorCode;
                break;
            case 5:
                message = "ERR_CONNECT_TIMEOUT, errorCode:" + errorCode;
                break;
            case 6:
                message = "ERR_FILE_LOST, errorCode:" + errorCode;
                break;
            case 7:
                message = "ERR_DB_ERR, errorCode:" + errorCode;
                break;
            case 8:
                message = "ERR_FILE_ERR, errorCode:" + errorCode;
                break;
            case 9:
                message = "ERR_FILE_CREATE, errorCode:" + errorCode;
                break;
            case 10:
                message = "ERR_URL_ERR, errorCode:" + errorCode;
                break;
            case 11:
                message = "ERR_INVALID_URL, errorCode:" + errorCode;
                break;
            case 12:
                message = "ERR_RANGE_NOT_SATISFIABLE, errorCode:" + errorCode;
                break;
            case 13:
                message = "ERR_INTERRUPT, errorCode:" + errorCode;
                break;
            case 14:
                message = "ERR_MERGE_FAILE, errorCode:" + errorCode;
                break;
            case 15:
                message = "ERR_RESOURCE_GONE, errorCode:" + errorCode;
                break;
        }

        return message;
    }

    /**
     * 构造Stickers的下载task，并进行上报数据到统计
     * 
     * @param stickers
     */
    public static List<DownloadTaskInfo> createStickerTasks(List<Sticker> stickers, int action,
            String reportValue) {
        // Only stickers not yet downloaded become tasks, and the statistic is reported once for
        // each of them before it is added. The tasks are built here but not started, and the list
        // can be empty.
        List<DownloadTaskInfo> tasks = new ArrayList<DownloadTaskInfo>();
        for (Sticker s : stickers) {
            if (!Sticker.isDownloaded(s)) {
                // 进行上报
                DownloadHelper.reportStat(reportValue);
                DownloadTaskInfo taskInfo = DownloadHelper.createStickerTaskInfo(s, action);
                tasks.add(taskInfo);
            }
        }
        return tasks;
    }

    /**
     * 根据情况，手动进行下载Sticker
     * 
     * @param sticker
     * @param reportValue
     */
    public static void downloadSticker(final Sticker sticker, final String reportValue) {
        // Does nothing for a null sticker, an empty stat picture URL or name, or a sticker already
        // downloaded. Otherwise it reports the statistic and starts a type 7 task with action 0
        // through the controller's task helper.
        if (sticker == null) {
            return;
        }
        String downloadUrl = sticker.getStatPictureUrl();
        String stickerName = sticker.getName();
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(stickerName)) {
            return;
        }
        if (!Sticker.isDownloaded(sticker)) {
            DownloadHelper.reportStat(reportValue);
            // 进行手动下载
            DownloadTaskInfo task = DownloadHelper.createTaskInfo(
                    7, sticker,
                    0);
            DownloadController.getInstance().getTaskHelper().startDownload(task);
        }
    }

    /**
     * 进行上报操作
     * 
     * @param reportValue
     */
    public static void reportStat(String reportValue) {
        // Empty or null values are not reported; any other value is sent under event id "10012".
        if (!TextUtils.isEmpty(reportValue)) {
            StatisticsManager.getInstance()
                    .report("10012", reportValue);
        }
    }

    /**
     * Builds a fixed APK task (type 0, action 0) from constants. It uses the test URL as key and
     * URL, a preset name and package, and the expected server MD5 for the file.
     */
    public static DownloadTaskInfo createDefaultTask() {
        DownloadTaskInfo task = new DownloadTaskInfo();
        task.setUniqueKey(dfdTestUrl);
        task.setDownloadUrl(dfdTestUrl);
        task.setResType(0);
        task.setName("DU Battery Saver(Power Doctor)");
        task.setPackageName("com.dianxinos.dxbs");
        task.setServerMd5("7a2e1c08afea1564b4d34c0fd4fd1194");
        task.setAction(0);
        return task;
    }

    /**
     * Scans all tasks, not only running ones, and returns the first whose package name equals the
     * given one. It returns null for an empty name or when nothing matches. Map order decides
     * which task wins when several share a package.
     */
    public static DownloadTaskInfo findTaskByPackage(String packageName) {
        DownloadTaskInfo task = null;
        if (!TextUtils.isEmpty(packageName)) {
            ArrayMap<String, DownloadTaskInfo> tasks = DownloadManager.getInstance().getAllTasks();
            if (tasks != null && !tasks.isEmpty()) {
                for (int i = 0; i < tasks.size(); i++) {
                    DownloadTaskInfo downloadTask = tasks.valueAt(i);
                    if (downloadTask == null) {
                        continue;
                    }
                    if (packageName.equals(downloadTask.getPackageName())) {
                        task = downloadTask;
                        break;
                    }
                }
            }
        }
        return task;
    }

    /**
     * The key is the publish id, an underscore and the extra file id. Null details give the empty
     * string.
     */
    public static String buildExtraKey(AppDetails appDetails) {
        if (appDetails == null) {
            return "";
        }
        return new StringBuilder().append(appDetails.getPublishId()).append("_")
                .append(appDetails.getExtraFileId())
                .toString();
    }
}
