/*
 * Builds the request for the detail of one short video and reads its reply. Only the id varies;
 * the address is fixed, and the reply's "data" member becomes a VideoShortDetail.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.VideoShortDetail;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.UrlUtil;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail of a short video, with its download address.
 */
public class VideoShortDetailRequest extends BaseRequestWrapper<VideoShortDetail> {

    public VideoShortDetailRequest(String url, ResponseListener<VideoShortDetail> listener) {
        super(1, url, listener);
    }

    public static VideoShortDetailRequest createRequest(int id, ResponseListener<VideoShortDetail> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        // The address is ConnectionUrl.VIDO_DOWNLOAD_URL_SHORT, and the id is its single
        // parameter; id 7 is sent as id=7.
        return new VideoShortDetailRequest(UrlUtil.buildUrl(ConnectionUrl.VIDO_DOWNLOAD_URL_SHORT, params), listener);
    }

    @Override
    protected VideoShortDetail parseResponse(Response response, String content) throws Exception {
        // Throws if the reply's top level is not a JSON object.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // No "data" member gives a null detail.
        return mGson.fromJson(jo.get("data"), VideoShortDetail.class);
    }
}
