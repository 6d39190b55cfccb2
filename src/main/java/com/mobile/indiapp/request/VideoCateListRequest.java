/*
 * Builds a request for one slice of a video category's list, given by label, offset and limit, on
 * a base url from the caller, and maps the "data" member of the reply to VideoListInfo. It extends
 * BaseRequestWrapper directly and uses no Builder: the query parameters are put into the url by
 * UrlUtil.buildUrl.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.VideoListInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.UrlUtil;

import okhttp3.CacheControl;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of the videos of a category, chosen by its label.
 */
public class VideoCateListRequest extends BaseRequestWrapper<VideoListInfo> {

    public VideoCateListRequest(String url, ResponseListener<VideoListInfo> listener) {
        super(1, url, listener);
    }

    /**
     * Offset and limit count items, not pages: offset 40 with limit 20 sends offset="40" and
     * limit="20" along with the label.
     */
    public static VideoCateListRequest createRequest(String url, String label, int offset, int limit,
                                                     ResponseListener<VideoListInfo> listener, boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("label", label);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        VideoCateListRequest request = new VideoCateListRequest(UrlUtil.buildUrl(url, params), listener);
        // FORCE_NETWORK is OkHttp's cache control that demands a network response; without refresh
        // no cache control is set here.
        if (refresh) {
            request.setCache(CacheControl.FORCE_NETWORK);
        }
        return request;
    }

    @Override
    protected VideoListInfo parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // A missing "data" member makes Gson return null.
        return mGson.fromJson(jo.get("data"), VideoListInfo.class);
    }
}
