/*
 * Fetches resource details by an external id and converts either of two reply shapes into a
 * ResourceDetail with a fixed version and a resource type derived from its download address.
 * createRequest joins a base address with the id and adds the device sid, and the constructor
 * turns those into the final URL.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import okhttp3.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.ResourceDetail;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.ResourceTypeUtils;
import com.mobile.indiapp.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Request app details info by an external resource id
 */
public class GetAppDetailsByVidmateIdRequest extends
        BaseRequestWrapper<ResourceDetail> {

    /**
     * The two base addresses a caller can pass to createRequest; both end in an id parameter that
     * takes the appended id.
     */
    public static final String VIDMATE_URL = "http://api.lite.example/lite_get?lite_id=";
    public static final String KRAZYWAP_URL = "http://mirror.example/home/9apps.php?id=";

    public GetAppDetailsByVidmateIdRequest(String url,
                                           Map<String, String> param, ResponseListener<ResourceDetail> listener) {
        super(1, UrlUtil.buildUrl(url, param), listener);
    }

    public static GetAppDetailsByVidmateIdRequest createRequest(Context context, String appId, String url,
                                                                ResponseListener<ResourceDetail> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", AndroidUtils.getUid(context));
        // With VIDMATE_URL and id 123 the base becomes ...lite_id=123, which the constructor then
        // passes with the sid map to UrlUtil.buildUrl.
        String suffixUrl = url + appId;
        return new GetAppDetailsByVidmateIdRequest(suffixUrl, map, listener);
    }

    @Override
    protected ResourceDetail parseResponse(Response response, String content)
            throws Exception {
        JsonElement je = mJsonParser.parse(content);
        JsonObject jo = je.getAsJsonObject();
        ResourceDetail appInfo = new ResourceDetail();
        // Status 1 means the fields sit under data as title, name and downloadurl; any other or
        // missing status reads file_title and file_url from the top level instead.
        if (jo.has("status") && jo.get("status").getAsInt() == 1) {
            jo = jo.getAsJsonObject("data");

            appInfo.setFileName(jo.get("title").getAsString());
            // Both branches append webka to the package name; the fallback branch builds it from
            // the title.
            appInfo.setPackageName(jo.get("name").getAsString() + "webka");
            appInfo.setDownloadAddress(jo.get("downloadurl").getAsString());
            appInfo.setVersionCode("1");
            appInfo.setPublishId(0l);
        } else {
            appInfo.setFileName(jo.get("file_title").getAsString());
            appInfo.setPackageName(jo.get("file_title").getAsString() + "webka");
            appInfo.setDownloadAddress(jo.get("file_url").getAsString());
            appInfo.setVersionCode("1");
            appInfo.setPublishId(0l);
        }
        // Resource type is computed last, so it reflects whichever download address either branch
        // set.
        appInfo.setResType(ResourceTypeUtils.getResType(appInfo
                .getDownloadAddress()));
        return appInfo;
    }
}
