/*
 * Fetches download details for a game id from a fixed address and maps the flat JSON reply to a
 * ResourceDetail, or to null when it holds no appUrl.
 */
package com.mobile.indiapp.request;

import okhttp3.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.ResourceDetail;
import com.mobile.indiapp.net.BaseRequestWrapper;

/**
 * Request game details by game id
 */
public class GetAppDetailsBy9GameIdRequest extends
        BaseRequestWrapper<ResourceDetail> {

    /**
     * Already ends in the gameId= parameter, so createRequest appends the id as its value; id 123
     * gives ...&gameId=123.
     */
    public static final String NINEGAME_DOWNLOAD_URL = "http://appinfo.example/downloadinfo.html?ch=kd99&gameId=";

    public GetAppDetailsBy9GameIdRequest(String url,
                                         ResponseListener<ResourceDetail> listener) {
        super(1, url, listener);
    }

    public static GetAppDetailsBy9GameIdRequest createRequest(String appId,
                                                              ResponseListener<ResourceDetail> listener) {
        String url = NINEGAME_DOWNLOAD_URL + appId;
        return new GetAppDetailsBy9GameIdRequest(url, listener);
    }

    @Override
    protected ResourceDetail parseResponse(Response response, String content)
            throws Exception {
        JsonElement je = mJsonParser.parse(content);
        JsonObject jo = je.getAsJsonObject();
        ResourceDetail appInfo = new ResourceDetail();
        // The presence of appUrl marks a usable record; the other six fields are then read without
        // their own checks.
        if (jo.has("appUrl")) {
            appInfo.setFileName(jo.get("appName").getAsString());
            appInfo.setPackageName(jo.get("pkgName").getAsString());
            appInfo.setDownloadAddress(jo.get("appUrl").getAsString());
            appInfo.setVersionCode(jo.get("versionCode").getAsString());
            appInfo.setSize(jo.get("fileSize").getAsString());
            appInfo.setIcon(jo.get("appIconUrl").getAsString());
            // Publish id and resource type are fixed at 0 for these records.
            appInfo.setPublishId(0l);
            appInfo.setResType(0);
        } else {
            // Without appUrl the result is null, not an empty detail.
            appInfo = null;
        }
        return appInfo;
    }
}
