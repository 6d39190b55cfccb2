/*
 * Turns download, patch-merge, crash, start-up, UI-block and network events into analytics
 * records. Each method fills a StatEventBuilder with a category, usually an action, and string
 * key/value pairs. It then passes the builder to StatCollector.commit with a channel name:
 * "forced" for most events, "cbusi" for range errors, and "system" for slow messages and network
 * requests. The class keeps no state, so its methods may be called in any order. Network reports
 * first pass through extractUrlKey and isIgnoredUrl, which reduce each URL to its path and paging
 * parameters and drop empty keys and "/stat/visit".
 */
package com.mobile.indiapp.stat;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.lib.common.tool.PPIncrementalUpdate;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.core.DownloadSegment;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.util.StorageUtil;
import com.uc.monitor.BlockMessage;
import com.wa.base.wa.StatCollector;
import com.wa.base.wa.StatEventBuilder;

import java.util.HashMap;

public class StatReporter {
    /**
     * Numeric fields are sent as decimal strings. Speed and maxSpeed are added only for the
     * "complete" and "delete" events.
     */
    public static void reportDownloadEvent(String event, DownloadTaskInfo taskInfo) {
        StatEventBuilder business = StatEventBuilder.create().category("download").action(event)
                .put("resType", String.valueOf(taskInfo.getSourceType()))
                .put("downloadSize", String.valueOf(taskInfo.getDownloadedSize()))
                .put("fileSize", String.valueOf(taskInfo.getFileSize()))
                .put("downloadUrl", taskInfo.getDownloadUrl())
                .put("versionName", taskInfo.getVersionName())
                .put("packageName", taskInfo.getPackageName());
        if ("complete" == event || "delete" == event) {
            // Speed is rounded to two decimals, so 1234.567 is sent as "1234.57".
            business.put("speed", String.format("%.2f", Double.valueOf(taskInfo.getDownloadSpeed())));
            business.put("maxSpeed", String.valueOf(taskInfo.getMaxSpeed()));
        }

        StatCollector.commit("forced", business, new String[0]);
    }

    /**
     * Each optional text field that is null is sent as "", so the record always has the same keys.
     * Free external storage bytes are attached next to the task data.
     */
    public static void reportDownloadFail(DownloadTaskInfo taskInfo, int code) {
        StatCollector.commit("forced", StatEventBuilder.create().category("download").action("fail")
                .put("errorCode", String.valueOf(code))
                .put("resType", String.valueOf(taskInfo.getSourceType()))
                .put("downloadSize", String.valueOf(taskInfo.getDownloadedSize()))
                .put("fileSize", String.valueOf(taskInfo.getFileSize()))
                .put("downloadUrl", taskInfo.getDownloadUrl())
                .put("showName", taskInfo.getName())
                .put("segInfo", taskInfo.getSegInfo() != null ? taskInfo.getSegInfo() : "")
                .put("headerInfo", taskInfo.getHeaderInfo() != null ? taskInfo.getHeaderInfo() : "")
                .put("downloadVersion", taskInfo.getDownloadVersion() != null ? taskInfo.getDownloadVersion() : "")
                .put("serverFileMd5", taskInfo.getServerMd5() != null ? taskInfo.getServerMd5() : "")
                .put("fileMd5", taskInfo.getFileMd5() != null ? taskInfo.getFileMd5() : "")
                .put("originDownloadUrl", taskInfo.getOriginDownloadUrl() != null ? taskInfo.getOriginDownloadUrl() : "")
                .put("packageName", taskInfo.getPackageName())
                .put("avaiExternMemSize", String.valueOf(StorageUtil.getExternalAvailableBytes())), new String[0]);
    }

    /**
     * Goes to the "cbusi" channel rather than "forced". segment must be non-null because its
     * toString() is sent. segHeadInfo and segFinalUrl are passed as they come, null included.
     */
    public static void reportRangeError(DownloadTaskInfo taskInfo, DownloadSegment segment, String segHeadInfo,
                                        int startIndex, int endIndex, int haveReadSize, int haveWriteSize, int reallyStart, String segFinalUrl) {
        StatCollector.commit("cbusi", StatEventBuilder.create().category("download").action("rangeError")
                .put("resType", String.valueOf(taskInfo.getSourceType()))
                .put("fileSize", String.valueOf(taskInfo.getFileSize()))
                .put("downloadUrl", taskInfo.getDownloadUrl())
                .put("segInfo", segment.toString())
                .put("showName", taskInfo.getName())
                .put("segHeadInfo", segHeadInfo)
                .put("startOffset", String.valueOf(startIndex))
                .put("endOffset", String.valueOf(endIndex))
                .put("haveReadSize", String.valueOf(haveReadSize))
                .put("haveWriteSize", String.valueOf(haveWriteSize))
                .put("reallyStart", String.valueOf(reallyStart))
                .put("headerInfo", taskInfo.getHeaderInfo() != null ? taskInfo.getHeaderInfo() : "")
                .put("segFinalUrl", segFinalUrl), new String[0]);
    }

    /**
     * Sends the old and new segment sizes and the new start offset as decimal strings, next to the
     * task and segment text. segment must be non-null.
     */
    public static void reportOffsetError(DownloadTaskInfo taskInfo, DownloadSegment segment,
                                         int needDownloadSize, int haveWriteSize, int remainderSize, int oldSegSize, int newSegSize, int newStartOffset) {
        StatCollector.commit("forced", StatEventBuilder.create().category("download").action("offsetError")
                .put("resType", String.valueOf(taskInfo.getSourceType()))
                .put("fileSize", String.valueOf(taskInfo.getFileSize()))
                .put("downloadUrl", taskInfo.getDownloadUrl())
                .put("segInfo", segment.toString())
                .put("showName", taskInfo.getName())
                .put("headerInfo", taskInfo.getHeaderInfo() != null ? taskInfo.getHeaderInfo() : "")
                .put("needDownloadSize", String.valueOf(needDownloadSize))
                .put("haveWriteSize", String.valueOf(haveWriteSize))
                .put("remainderSize", String.valueOf(remainderSize))
                .put("oldSegSize", String.valueOf(oldSegSize))
                .put("newSegSize", String.valueOf(newSegSize))
                .put("newStartOffset", String.valueOf(newStartOffset)), new String[0]
        );
    }

    /**
     * originApkSize is the length of the installed package's source file, and mergeApkSize is the
     * length of the merged file at taskInfo.getFilePath(), so the two can be compared.
     * originVersionName is null when InstalledPackageCache has no entry for the package.
     */
    public static void reportMergeSuccess(DownloadTaskInfo taskInfo, long time) {
        String sourceDir = AndroidUtils.getApkSourceDir(NineAppsApplication.getAppContext(), taskInfo.getPackageName());
        PackageInfo installInfo = InstalledPackageCache.getInstance().getPackageInfo2(taskInfo.getPackageName());
        String versionName = installInfo == null ? null : installInfo.versionName;

        StatCollector.commit("forced", StatEventBuilder.create().category("download").action("mergeSuccess")
                .put("aupMergeTime", String.valueOf(time))
                .put("fileSize", String.valueOf(taskInfo.getFileSize()))
                .put("downloadUrl", taskInfo.getDownloadUrl())
                .put("versionName", taskInfo.getVersionName())
                .put("packageName", taskInfo.getPackageName())
                .put("originApkSize", String.valueOf(FileUtils.getFileLength(sourceDir)))
                .put("mergeApkSize", String.valueOf(FileUtils.getFileLength(taskInfo.getFilePath())))
                .put("originVersionName", versionName), new String[0]
        );
    }

    /**
     * A null result leaves the three merge codes as empty strings, and each null path, message or
     * result string is sent as "". originVersionName stays null when the package is not found in
     * InstalledPackageCache.
     */
    public static void reportMergeFail(DownloadTaskInfo taskInfo, PPIncrementalUpdate.MergeResult result, String mergePath,
                                       String aupPath, String srcPath, String resultStr) {
        String sourceDir = AndroidUtils.getApkSourceDir(NineAppsApplication.getAppContext(), taskInfo.getPackageName());
        PackageInfo installInfo = InstalledPackageCache.getInstance().getPackageInfo2(taskInfo.getPackageName());
        String versionName = null;
        if (installInfo != null) {
            versionName = installInfo.versionName;
        }


        String resultCode = "";
        String subResultCode = "";
        String message = "";
        if (result != null) {
            resultCode = String.valueOf(result.getResultCode());
            subResultCode = String.valueOf(result.getSubResultCode());
            message = result.getMessage();
        }

        StatCollector.commit("forced", StatEventBuilder.create().category("download").action("mergeFail")
                .put("downloadUrl", taskInfo.getDownloadUrl())
                .put("versionName", taskInfo.getVersionName())
                .put("packageName", taskInfo.getPackageName())
                .put("originApkSize", String.valueOf(FileUtils.getFileLength(sourceDir)))
                .put("originVersionName", versionName)
                .put("mergeResultStr", resultStr == null ? "" : resultStr)
                .put("mergeResult", resultCode)
                .put("mergeSubResult", subResultCode)
                .put("mergeMsg", message == null ? "" : message)
                .put("mergePath", mergePath == null ? "" : mergePath)
                .put("aupPath", aupPath == null ? "" : aupPath)
                .put("localPath", srcPath == null ? "" : srcPath)
                .put("avaiExternMemSize", String.valueOf(StorageUtil.getExternalAvailableBytes())), new String[0]
        );
    }

    /**
     * The exception name becomes the action, so each exception type is a separate action under
     * "crash", carrying its count.
     */
    public static void reportCrash(String exceptionName, int exceptionCount) {
        StatCollector.commit("forced", StatEventBuilder.create().category("crash").action(exceptionName)
                .put("count", String.valueOf(exceptionCount)), new String[0]);
    }

    public static void reportExitType(int exitType) {
        StatCollector.commit("forced", StatEventBuilder.create().category("crash").action("exitType")
                .put("exitType", String.valueOf(exitType)), new String[0]);
    }

    /**
     * No action is set; only the start time is sent, as a decimal string.
     */
    public static void reportStartApp(long startTime) {
        StatCollector.commit("forced", StatEventBuilder.create().category("startApp").put("startTime", String.valueOf(startTime)), new String[0]);
    }

    public static void reportAppCreate() {
        StatCollector.commit("forced", StatEventBuilder.create().category("startApp").action("applicationCreate"), new String[0]);
    }


    /**
     * timeArr must be non-null. Entry i is sent under "s" + i, so {120, 45} gives s0=120 and
     * s1=45. pa_first_launch is 1 while the "key_first_launch" preference is true or unset, and 2
     * once it is false.
     */
    public static void reportBlock(int[] timeArr) {
        StatEventBuilder business = StatEventBuilder.create().category("block");
        boolean isFirstLaunch = AppPreferences.getBoolean3(NineAppsApplication.getAppContext(), "key_first_launch", true);
        business.put("pa_first_launch", String.valueOf((isFirstLaunch ? 1 : 2)));
        for (int i = 0; i < timeArr.length; i++) {
            business.put("s" + i, String.valueOf(timeArr[i]));
        }

        StatCollector.commit("forced", business, new String[0]);
    }

    public static void reportBlockMsg(BlockMessage msgEntity) {
        // Only messages whose cost time is above 2000 are reported, so exactly 2000 is dropped.
        // Handler and callback names pass through stripUrlSuffix first.
        if (msgEntity.getCostTime() > 2000) {
            StatCollector.commit("system", StatEventBuilder.create().category("blockMsg")
                    .put("pa_handle", stripUrlSuffix(msgEntity.getHandler()))
                    .put("pa_callback", stripUrlSuffix(msgEntity.getCallback()))
                    .put("pa_id", msgEntity.getId())
                    .put("pa_time", String.valueOf(msgEntity.getCostTime())), new String[0]);
        }
    }

    /**
     * Cuts the string at the first '@', so "MyHandler@1f3a" becomes "MyHandler". A string without
     * '@' is returned unchanged, and null becomes the text "null".
     */
    public static String stripUrlSuffix(String url) {
        if (url != null) {
            int index = url.indexOf("@");
            if (index != -1) {
                url = url.substring(0, index);
            }
        } else {
            url = "null";
        }
        return url;
    }

    public static void reportNetworkRequest(String method, String url, boolean hitCache, long time,
                                            int nBef, int nAfter) {
        HashMap<String, String> stat = null;
        // The filter sees only the extracted key, not the full URL.
        String urlKey = extractUrlKey(url);
        if (!isIgnoredUrl(urlKey)) {
            stat = new HashMap<>();
            stat.put("net_method", method);
            stat.put("net_Type", NetworkUtils.getNetworkType(NineAppsApplication.getAppContext()));
            stat.put("net_url", urlKey);
            stat.put("net_time", String.valueOf(time));
            stat.put("net_download_before", String.valueOf(nBef));
            stat.put("net_download_after", String.valueOf(nAfter));
            // hitCache is sent as "true" or "false".
            stat.put("net_cache", String.valueOf(hitCache));
            StatCollector.commit("system", StatEventBuilder.create().category("networkRequest").putAll(stat), new String[0]);
        }
    }

    private static boolean isIgnoredUrl(String url) {
        // An empty key is ignored, as is any key containing "/stat/visit". extractUrlKey returns
        // an empty key for a URL with no '?' and none of the paging parts it keeps.
        if (TextUtils.isEmpty(url) || url.contains("/stat/visit")) {
            return true;
        }
        return false;
    }

    // Keeps the path before the query plus the paging parameters, so requests are grouped by endpoint and page.
    private static String extractUrlKey(String url) {
        StringBuilder XXappPackageName = new StringBuilder();
        int i;
        int ii;
        int iii;
        int iiii;

        // Nothing of the path is kept when the URL has no '?'.
        i = url.indexOf("?");
        if (i != -1) {
            XXappPackageName.append(url.substring(0, i));
        }

        // Only "&page=" and the one character after it are kept, so "/apps?id=3&page=2&size=20"
        // gives "/apps&page=2". When "&page=" is present, the size and start parameters are not
        // examined.
        ii = url.indexOf("&page=");
        if (ii != -1) {
            XXappPackageName.append(url.substring(ii, Math.min(ii + 7, url.length())));
        } else {
            // Without a page parameter, both "&size=" and "&start=" must be present. Each is
            // copied up to the next '&' or the end, start first, so "/list?a=1&size=20&start=40"
            // gives "/list&start=40&size=20".
            iii = url.indexOf("&size=");
            if (iii != -1) {
                iiii = url.indexOf("&start=");
                if (iiii != -1) {
                    int temIndex = ((i = url.indexOf("&", iiii + 1)) == -1 ? url.length() : i);
                    XXappPackageName.append(url.substring(iiii, temIndex));
                    temIndex = ((i = url.indexOf("&", iii + 1)) == -1 ? url.length() : i);
                    XXappPackageName.append(url.substring(iii, temIndex));
                }
            }

        }
        return XXappPackageName.toString();
    }
}
