/*
 * Turns external download triggers into queued downloads: share JSON, deep-link URIs, package
 * names, marker APK files found under external storage, and channel entries inside the app's own
 * APK. Most entry points send a detail request with this singleton as the listener, and
 * onResponseSuccess then picks a download path from the request's class. Each path builds a
 * DownloadTaskInfo and adds it to the download manager when one exists. It then reports a
 * statistics event keyed by resource type, and in most paths opens the download manager screen.
 */
package com.mobile.indiapp.deeplink;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.indiapp.activity.DownloadManagerActivity;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.ResourceDetail;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.AppDownloadHelper;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.GetAppDetailsBy9GameIdRequest;
import com.mobile.indiapp.request.GetAppDetailsByPackageIdRequest;
import com.mobile.indiapp.request.GetAppDetailsByPublicIdRequest;
import com.mobile.indiapp.request.GetAppDetailsByVidmateIdRequest;
import com.mobile.indiapp.request.GetAppDetailsRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.ResourceTypeUtils;
import com.mobile.indiapp.util.StorageUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ExternalDownloadHandler implements BaseRequestWrapper.ResponseListener {

    private static ExternalDownloadHandler instance = null;

    private ExternalDownloadHandler() {
    }

    /**
     * Lazily creates the one shared instance on the first call; the second null check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static ExternalDownloadHandler getInstance() {
        if (instance == null) {
            synchronized (ExternalDownloadHandler.class) {
                if (instance == null) {
                    instance = new ExternalDownloadHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty JSON is ignored; anything else is parsed on the calling thread, and any parse
     * or mapping error is caught and printed inside parseShareJson.
     */
    public void handleShareJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            parseShareJson(json);
        }
    }

    /**
     * Only the id query parameter is read, and it is used as a package id; a URI without it sends
     * no request and reports nothing. The response arrives in onResponseSuccess and goes through
     * startDownloadFromDetails.
     */
    public void handleDeepLink(Uri uri) {
        String appId = uri.getQueryParameter("id");
        if (!TextUtils.isEmpty(appId)) {
            GetAppDetailsByPackageIdRequest.createRequest(appId, this).sendRequest();
            StatisticsManager.getInstance().report(
                    "10003",
                    null,
                    appId,
                    "54_0_0_0_3",
                    null
            );
        }
    }

    /**
     * Unlike handleDeepLink, this uses the general details request, so the response is handed to
     * AppDownloadHelper rather than to the task builders here, and the download manager screen is
     * not opened. The stat event is reported even if the request later fails.
     */
    public void requestByPackageName(String packageName) {
        GetAppDetailsRequest.createRequest(NineAppsApplication.getAppContext(), null, packageName, this).sendRequest();
        StatisticsManager.getInstance().report(
                "10003",
                null,
                packageName,
                "54_0_0_0_3",
                null
        );
    }

    /**
     * Returns at once when no external storage path is available. The version values are fetched
     * once and passed down only for shouldProcess.
     */
    public void scanDownloadFolder() {
        if (StorageUtil.getExternalStoragePath() == null) return;

        PackageManager pm = NineAppsApplication.getAppContext().getPackageManager();
        File parent = new File(StorageUtil.getExternalStoragePath());
        String versionName = AndroidUtils.getVersionName(NineAppsApplication.getAppContext());
        int versionCode = AndroidUtils.getVersionCode(NineAppsApplication.getAppContext());

        scanDirectory(pm, parent, versionName, versionCode);
    }

    /**
     * Walks the tree depth first. For a file, the name decides the handling: an APK whose name
     * carries one of the marker strings has an ID parsed from its name and a detail request sent.
     * It is then deleted, even when no ID could be parsed. Files that match no marker are left in
     * place.
     */
    private void scanDirectory(PackageManager pm, File directory, String versionName, int versionCode) {
        if (directory.isFile()) {
            String name = directory.getName();
            if (name.toLowerCase().endsWith(".apk") && name.contains("fastdownloader") &&
                    shouldProcess(pm, directory, versionName, versionCode)) {
                // The ID is the text after the last underscore, so the two markers handled here
                // differ only in the base URL handed to the request.
                String vidId = parseVidmateId(name);
                if (!TextUtils.isEmpty(vidId)) {
                    GetAppDetailsByVidmateIdRequest.createRequest(NineAppsApplication.getAppContext(),
                            vidId, "http://api.lite-source.example/lite_get?lite_id=", this).sendRequest();
                }
                directory.delete();
            } else if (name.toLowerCase().endsWith(".apk") && name.contains("krazywap") &&
                    shouldProcess(pm, directory, versionName, versionCode)) {
                String vidId = parseVidmateId(name);
                if (!TextUtils.isEmpty(vidId)) {
                    GetAppDetailsByVidmateIdRequest.createRequest(NineAppsApplication.getAppContext(),
                            vidId, "http://partner-downloads.example/home/apps.php?id=", this).sendRequest();
                }
                directory.delete();
            } else {
                if (name.toLowerCase().endsWith(".apk") && name.contains("9Apps") && !name.contains("UM9Apps") &&
                        shouldProcess(pm, directory, versionName, versionCode)) {
                    // The ID is the text between the first and second underscore. An ID containing
                    // s is a public id with every s removed; otherwise it is sent as a package id.
                    // Example: x_s123_y.apk gives s123, so public id 123 is requested, while
                    // x_abc_y.apk requests package id abc.
                    if (!TextUtils.isEmpty(name) && name.contains("_")) {
                        String subName = name.substring(name.indexOf("_") + 1);
                        if (subName.indexOf("_") > 0) {
                            String appId = subName.substring(0, subName.indexOf("_"));
                            if (appId.contains("s")) {
                                GetAppDetailsByPublicIdRequest.createRequest(appId.replace("s", ""),
                                        this).sendRequest();
                            } else {
                                GetAppDetailsByPackageIdRequest.createRequest(appId, this)
                                        .sendRequest();
                            }
                        }

                    }
                    directory.delete();
                }
                // Uses the same ID slicing as above, but the ID is always sent as a package id,
                // with no handling of s.
                if (name.toLowerCase().endsWith(".apk") && name.contains("UM9Apps") &&
                        shouldProcess(pm, directory, versionName, versionCode)) {
                    if (!TextUtils.isEmpty(name) && name.contains("_")) {
                        String subName = name.substring(name.indexOf("_") + 1);
                        if (subName.indexOf("_") > 0) {
                            String appId = subName.substring(0, subName.indexOf("_"));
                            GetAppDetailsByPackageIdRequest.createRequest(appId, this)
                                    .sendRequest();
                        }

                    }
                    directory.delete();
                } else if (name.toLowerCase().endsWith(".apk") && name.contains("NineGame") &&
                        shouldProcess(pm, directory, versionName, versionCode)) {
                    String gameId = parseNineGameId(name);
                    if (!TextUtils.isEmpty(gameId)) {
                        GetAppDetailsBy9GameIdRequest.createRequest(gameId, this).sendRequest();
                    }
                    directory.delete();
                }
            }
        } else {
            try {
                File[] files = directory.listFiles();
                // Entries are sorted newest first by modification time, so the most recently
                // written files are handled and deleted before older ones.
                Arrays.sort(files, new FileModifiedComparator());
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // Only subdirectories whose name contains download, in any letter case,
                        // are entered; plain files at every visited level are checked.
                        if ((file.isDirectory() && file.getName().toLowerCase().contains("download")) || file.isFile()) {
                            scanDirectory(pm, file, versionName, versionCode);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception thrown while listing, sorting or handling one of this directory's
                // files ends the loop here and is printed, so the remaining entries are skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the app's own installed APK as a zip and stops at the first entry whose name starts
     * with either META-INF channel prefix. The channel is the decoded entry name between its first
     * and last underscore: for META-INF/<prefix>_abc_1 it is abc.
     */
    public void readChannelFromApk(Context context) {
        ZipFile zipFile = null;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            String resultZone = "";
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/UMN9Apps") || entryName.startsWith("META-INF/9Apps")) {
                    resultZone = entryName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(resultZone)) {
                resultZone = URLDecoder.decode(resultZone, "UTF-8");
                // The prefixes contain no underscore, so the first underscore follows the prefix.
                // A decoded name with only one underscore makes substring throw, and the catch
                // below prints that exception.
                String channel = resultZone.substring(resultZone.indexOf("_") + 1, resultZone.lastIndexOf("_"));
                // One prefix stores the channel in preferences. The other treats the channel as a
                // public id and requests its details, which leads to a download.
                if (resultZone.startsWith("META-INF/UMN9Apps")) {
                    AppPreferences.putString(NineAppsApplication.getAppContext(), "key_um_offer_ch_code", channel);
                } else if (resultZone.startsWith("META-INF/9Apps")) {
                    GetAppDetailsByPublicIdRequest.createRequest(channel, this).sendRequest();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The zip is closed on every path, including after an exception.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the text between the last underscore and the last dot, or null when the name lacks
     * two underscores. Example: x_abc_42.apk gives subName abc_42.apk, and the slice after its
     * last underscore up to .apk is 42.
     */
    private String parseVidmateId(String name) {
        String vidId = null;
        if (!TextUtils.isEmpty(name) && name.contains("_")) {
            String subName = name.substring(name.indexOf("_") + 1);
            if (subName.indexOf("_") > 0) {
                vidId = subName.substring(subName.lastIndexOf("_") + 1, subName.lastIndexOf("."));
            }
        }
        return vidId;
    }

    /**
     * Returns the text between the second underscore and the last underscore, or null when the
     * name lacks two underscores. Example: x_a_77_b.apk gives subName a_77_b.apk, and the slice
     * from index 2 to index 4 is 77.
     */
    private String parseNineGameId(String name) {
        String gameId = null;
        if (!TextUtils.isEmpty(name) && name.contains("_")) {
            String subName = name.substring(name.indexOf("_") + 1);
            if (subName.indexOf("_") > 0) {
                gameId = subName.substring(subName.indexOf("_") + 1, subName.lastIndexOf("_"));
            }
        }
        return gameId;
    }

    /**
     * Orders files newest first. The long difference is mapped to its sign rather than cast to
     * int, so a large gap between timestamps cannot wrap and flip the order. Example: file1 at
     * 2000 and file2 at 1000 give diff 1000 and a result of -1, which puts file1 first.
     */
    private class FileModifiedComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareModified((File) lhs, (File) rhs);
        }

        public int compareModified(File file1, File file2) {
            long diff = file1.lastModified() - file2.lastModified();

            if (diff > 0)
                return -1;
            else if (diff == 0)
                return 0;
            else
                return 1;
        }
    }

    private void openDownloadManager() {
        Intent downloadIntent = new Intent(NineAppsApplication.getAppContext(), DownloadManagerActivity.class);
        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // an activity from it.
        downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NineAppsApplication.getAppContext().startActivity(downloadIntent);
    }

    // Every candidate APK is accepted.
    private boolean shouldProcess(PackageManager pm, File apk, String versionName, int versionCode) {
        return true;
    }

    /**
     * Dispatches on the request's class, which decides how the response is cast: package-id and
     * general requests return AppDetails, and the others return ResourceDetail. A null response
     * and any unlisted request type are ignored.
     */
    @Override
    public void onResponseSuccess(Object object, Object request, boolean fromCache) {
        if (object == null) {
            return;
        }

        if (request instanceof GetAppDetailsByPackageIdRequest) {
            AppDetails appDetails = (AppDetails) object;
            if (appDetails != null) {
                startDownloadFromDetails(appDetails);
            }
        } else if (request instanceof GetAppDetailsByPublicIdRequest) {
            GetAppDetailsByPublicIdRequest publicRequest = (GetAppDetailsByPublicIdRequest) request;
            ResourceDetail resourceDetail = (ResourceDetail) object;
            if (resourceDetail != null) {
                // Silent requests only queue and report the task; the others also open the
                // download manager.
                if (publicRequest.isSilent) {
                    queueDownload(resourceDetail);
                } else {
                    startDownload(resourceDetail);
                }
            }
        } else if (request instanceof GetAppDetailsByVidmateIdRequest) {
            ResourceDetail resourceDetail = (ResourceDetail) object;
            if (resourceDetail != null) {
                startDownload(resourceDetail);
            }
        } else if (request instanceof GetAppDetailsRequest) {
            AppDetails appDetails = (AppDetails) object;
            if (appDetails != null) {
                // This path hands off to AppDownloadHelper, so no task is built, reported or shown
                // here.
                AppDownloadHelper.getInstance().download(appDetails, 0);
            }
        } else if (request instanceof GetAppDetailsBy9GameIdRequest) {
            ResourceDetail resourceDetail = (ResourceDetail) object;
            if (resourceDetail != null) {
                startDownloadWithUid(resourceDetail, 0);
            }
        }
    }

    /**
     * Failures are dropped, with no retry, log or statistic.
     */
    @Override
    public void onResponseFailure(Exception e, Object request) {

    }

    /**
     * The shared tail of most paths: build the task, enqueue it, report it by resource type, then
     * show the download manager. The screen opens and the event is reported even when enqueueTask
     * drops the task.
     */
    private void startDownload(ResourceDetail resourceInfo) {
        DownloadTaskInfo taskInfo = DownloadHelper.createResourceTaskInfo(resourceInfo);
        enqueueTask(taskInfo);

        reportDownloadEvent(taskInfo);

        openDownloadManager();
    }

    private void queueDownload(ResourceDetail resourceInfo) {
        DownloadTaskInfo taskInfo = DownloadHelper.createResourceTaskInfo(resourceInfo);
        enqueueTask(taskInfo);
        reportDownloadEvent(taskInfo);
    }

    /**
     * Replaces the resource type of the built task with checkLevel before enqueueing, so
     * reportDownloadEvent sees that value; the caller here passes 0.
     */
    private void startDownloadWithType(ResourceDetail resourceInfo, int checkLevel) {
        DownloadTaskInfo taskInfo = DownloadHelper.createResourceTaskInfo(resourceInfo);
        taskInfo.setResType(checkLevel);
        enqueueTask(taskInfo);

        reportDownloadEvent(taskInfo);

        openDownloadManager();
    }

    private void enqueueTask(DownloadTaskInfo taskInfo) {
        // When the controller has no download manager yet, the task is dropped without notice.
        if (DownloadController.getInstance().getDownloadManager() != null)
            DownloadController.getInstance()
                    .getDownloadManager().addTask(taskInfo);
    }

    private void startDownloadWithUid(ResourceDetail resourceInfo, int checkLevel) {
        // Appends the device uid as an extra query parameter, so the stored address needs an
        // existing query string for the ampersand to join correctly. The ResourceDetail passed in
        // is changed in place.
        resourceInfo.setDownloadAddress(resourceInfo.getDownloadAddress() + "&uid=" + AndroidUtils.getUid(NineAppsApplication.getAppContext()));
        startDownloadWithType(resourceInfo, checkLevel);
    }

    private void startDownloadFromDetails(AppDetails appDetails) {
        DownloadTaskInfo taskInfo = DownloadHelper.createTaskInfo(0, appDetails, 2);
        enqueueTask(taskInfo);

        reportDownloadEvent(taskInfo);
        openDownloadManager();
    }

    /**
     * Accepts three shapes. With one of the two share source values, data is mapped to a
     * ResourceDetail whose type is resolved from its download address. With the game source, the
     * type is forced to 0 and the uid is appended. Any other source does nothing, and without a
     * source a raw task is built from file_title and file_url.
     */
    private void parseShareJson(String json) {
        JsonParser parser = new JsonParser();
        try {
            JsonObject jsonObject = parser.parse(json).getAsJsonObject();
            if (jsonObject.has("source")) {
                String source = jsonObject.get("source").getAsString();
                if (source.equalsIgnoreCase("9apps_share") || source.equalsIgnoreCase("9apps_web")) {
                    Gson gson = new Gson();
                    ResourceDetail resourceDetail = gson.fromJson(jsonObject.getAsJsonObject("data"), ResourceDetail.class);

                    resourceDetail.setResType(ResourceTypeUtils.resolveType(resourceDetail.getDownloadAddress()));
                    startDownload(resourceDetail);
                    StatisticsManager.getInstance().report(
                            "10003",
                            null,
                            resourceDetail.getPackageName(),
                            "54_0_0_0_3",
                            null
                    );
                } else if (source.equalsIgnoreCase("9game_web")) {
                    Gson gson = new Gson();
                    ResourceDetail resourceDetail = gson.fromJson(jsonObject.getAsJsonObject("data"), ResourceDetail.class);
                    resourceDetail.setResType(0);
                    startDownloadWithUid(resourceDetail, 0);
                    StatisticsManager.getInstance().report(
                            "10003",
                            null,
                            resourceDetail.getPackageName(),
                            "54_0_0_0_3",
                            null
                    );
                }
            } else {
                DownloadTaskInfo taskInfo = new DownloadTaskInfo();
                if (jsonObject.has("file_title")) {
                    taskInfo.setName(jsonObject.get("file_title").getAsString());
                }

                if (jsonObject.has("file_title")) {
                    // The package name is the title with a fixed suffix; without file_title, both
                    // the name and the package name stay unset.
                    taskInfo.setPackageName(jsonObject.get("file_title").getAsString() + "webka");
                }
                taskInfo.setDownloadType(0);
                if (jsonObject.has("file_url")) {
                    taskInfo.setDownloadUrl(jsonObject.get("file_url").getAsString());
                    taskInfo.setOriginalUrl(jsonObject.get("file_url").getAsString());
                }

                taskInfo.setResType(ResourceTypeUtils.resolveType(taskInfo.getDownloadUrl()));
                // Example: a URL that resolves to type 0 gets action type 2, and any other type
                // gets 0. The file size starts at 0.
                taskInfo.setActionType(taskInfo.getResType() == 0 ? 2 : 0);
                taskInfo.setSourceType(1);
                taskInfo.setFileSize(0L);
                // Unlike the source-based paths, this raw path does not open the download manager
                // screen.
                enqueueTask(taskInfo);

                reportDownloadEvent(taskInfo);
                StatisticsManager.getInstance().report(
                        "10003",
                        null,
                        taskInfo.getPackageName(),
                        "54_0_0_0_3",
                        null
                );
            }
        } catch (Exception e) {
            // Malformed JSON, a non-object root, a non-string source or a missing data object all
            // end here, possibly after part of the work is already done.
            e.printStackTrace();
        }
    }

    private void reportDownloadEvent(DownloadTaskInfo taskInfo) {
        // Type 0 reports the code ending in _1 and any other type reports _2; the entry-point
        // events use _3.
        if (taskInfo.getResType() == 0) {
            StatisticsManager.getInstance().report(
                    "10003",
                    null,
                    taskInfo.getPackageName(),
                    "54_0_0_0_1",
                    null
            );
        } else {
            StatisticsManager.getInstance().report(
                    "10003",
                    null,
                    taskInfo.getPackageName(),
                    "54_0_0_0_2",
                    null
            );
        }
    }

    public void requestSilentByPublicId(String extrasInUrl) {
        // Passes true for the silent flag, so a successful response goes to queueDownload and the
        // download manager screen is not opened.
        GetAppDetailsByPublicIdRequest.createRequest(extrasInUrl, this, true).sendRequest();
    }
}
