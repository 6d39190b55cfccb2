/*
 * Builds the request for one page of a video channel and reads its reply. createRequest turns
 * channel, order and a page window into parameters on the caller's address, and parseResponse maps
 * the reply's "data" member onto a VideoListInfo.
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
 * One page of a video channel ("movie" or "music"), in "hot" or "new" order.
 */
public class VideoHotMoviesAndMusicRequest extends BaseRequestWrapper<VideoListInfo> {

    public VideoHotMoviesAndMusicRequest(String url, ResponseListener<VideoListInfo> listener) {
        super(1, url, listener);
    }

    /**
     * The listener sits before channel and order in the argument list. Paging moves by limit:
     * after a first page at offset 0 with limit 10, the next page uses offset 10.
     */
    public static VideoHotMoviesAndMusicRequest createRequest(String url, int offset, int limit,
                                                              ResponseListener<VideoListInfo> listener,
                                                              String channel, String order) {
        Map<String, String> params = new HashMap<String, String>();
        // channel and order are sent exactly as given, with no check against the expected "movie",
        // "music", "hot" or "new".
        params.put("channel", channel);
        params.put("order", order);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        return new VideoHotMoviesAndMusicRequest(UrlUtil.buildUrl(url, params), listener);
    }

    @Override
    protected VideoListInfo parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // A missing "data" member gives a null result, not an empty list.
        return mGson.fromJson(jo.get("data"), VideoListInfo.class);
    }
}
