/*
 * Builds the request for the detail of one long video and reads its reply. Only the id varies; the
 * address is fixed, and the reply's "data" member becomes a VideoLongDetail.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.VideoLongDetail;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.UrlUtil;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail of a long video, with where to play it.
 */
public class VideoLongDetailRequest extends BaseRequestWrapper<VideoLongDetail> {

    public VideoLongDetailRequest(String url, ResponseListener<VideoLongDetail> listener) {
        super(1, url, listener);
    }

    /**
     * The address is ConnectionUrl.VIDO_DOWNLOAD_URL_LONG, and the id is its single parameter; id
     * 7 is sent as id=7.
     */
    public static VideoLongDetailRequest createRequest(int id, ResponseListener<VideoLongDetail> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        return new VideoLongDetailRequest(UrlUtil.buildUrl(ConnectionUrl.VIDO_DOWNLOAD_URL_LONG, params), listener);
    }

    @Override
    protected VideoLongDetail parseResponse(Response response, String content) throws Exception {
        // Throws if the reply's top level is not a JSON object.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // No "data" member gives a null detail.
        return mGson.fromJson(jo.get("data"), VideoLongDetail.class);
    }
}
