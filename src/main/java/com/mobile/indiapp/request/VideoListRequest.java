/*
 * Builds the request for one page of the videos of a special and reads its reply. createRequest
 * puts the special id and a page window on the caller's address, and parseResponse maps the
 * reply's "data" member onto a VideoListInfo.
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
 * One page of the videos of a video special.
 */
public class VideoListRequest extends BaseRequestWrapper<VideoListInfo> {

    public VideoListRequest(String url, ResponseListener<VideoListInfo> listener) {
        super(1, url, listener);
    }

    /**
     * specialId goes out under the name "id". Paging moves by limit: with limit 20, the first page
     * uses offset 0 and the next uses offset 20.
     */
    public static VideoListRequest createRequest(String url, int specialId, int offset, int limit,
                                                 ResponseListener<VideoListInfo> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(specialId));
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        return new VideoListRequest(UrlUtil.buildUrl(url, params), listener);
    }

    @Override
    protected VideoListInfo parseResponse(Response response, String content) throws Exception {
        // VideoSearchListRequest inherits this method, so search replies are parsed the same way.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // No "data" member gives a null result.
        return mGson.fromJson(jo.get("data"), VideoListInfo.class);
    }
}
