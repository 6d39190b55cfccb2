/*
 * Asks for one page of the Indonesian video home through the BaseAppRequest builder, giving only a
 * path and parameters, and reads the reply's "data" array into a list of VideoIndonesiaList.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.VideoIndonesiaList;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The video categories of the Indonesian store, each with its first videos.
 */
public class VideoIndonesiaRequest extends BaseAppRequest<ArrayList<VideoIndonesiaList>> {

    public VideoIndonesiaRequest(Builder builder) {
        super(builder);
    }

    /**
     * The path comes from ConnectionUrl.VIDEO_INDONESIA_HOME_URL through suffixUrl, so joining it
     * to a base address is left to the builder; page 2 is sent as page=2.
     */
    public static VideoIndonesiaRequest createRequest(int page, BaseRequestWrapper.ResponseListener<ArrayList<VideoIndonesiaList>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl(ConnectionUrl.VIDEO_INDONESIA_HOME_URL)
                .params(params)
                .listener(listener)
                .build(VideoIndonesiaRequest.class);
    }

    @Override
    protected ArrayList<VideoIndonesiaList> parseResponse(Response response, String content) throws Exception {
        // Any reply whose top level is not a JSON object makes this line throw.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // The TypeToken subclass carries the list's element type so that Gson builds
        // VideoIndonesiaList objects.
        return mGson.fromJson(jo.get("data"), new TypeToken<ArrayList<VideoIndonesiaList>>() {
        }.getType());
    }
}
