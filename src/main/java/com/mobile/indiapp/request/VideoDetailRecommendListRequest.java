/*
 * Builds the request for the videos suggested beside one video and reads its reply. createRequest
 * adds the video id to an address the caller passes, and parseResponse maps the reply's "data"
 * member onto a VideoListInfo.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.VideoListInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.UrlUtil;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The videos suggested beside a long or a short video.
 */
public class VideoDetailRecommendListRequest extends BaseRequestWrapper<VideoListInfo> {

    public VideoDetailRecommendListRequest(String url, ResponseListener<VideoListInfo> listener) {
        super(1, url, listener);
    }

    /**
     * The base address comes from the caller, so one factory can serve more than one path; id 42
     * is sent as the parameter id=42.
     */
    public static VideoDetailRecommendListRequest createRequest(String url, int id,
                                                                ResponseListener<VideoListInfo> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        return new VideoDetailRecommendListRequest(UrlUtil.buildUrl(url, params), listener);
    }

    @Override
    protected VideoListInfo parseResponse(Response response, String content) throws Exception {
        // A reply whose top level is not a JSON object makes getAsJsonObject throw, and the
        // exception leaves through the declared throws.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // With no "data" member, get returns null and Gson returns null for it, so the listener
        // can receive a null result.
        return mGson.fromJson(jo.get("data"), VideoListInfo.class);
    }
}
