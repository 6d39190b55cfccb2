/*
 * Asks a fixed address for the video search hot words and reads the reply's "data" array into a
 * list of VideoHotKey.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.VideoHotKey;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.UrlUtil;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The hot words of the video search.
 */
public class VideoHotKeyRequest extends BaseRequestWrapper<ArrayList<VideoHotKey>> {

    public VideoHotKeyRequest(String url, ResponseListener<ArrayList<VideoHotKey>> listener) {
        super(1, url, listener);
    }

    /**
     * The map stays empty, so every call targets the same address with no parameters of its own.
     */
    public static VideoHotKeyRequest createRequest(ResponseListener<ArrayList<VideoHotKey>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        return new VideoHotKeyRequest(UrlUtil.buildUrl(ConnectionUrl.VIDO_SEARCH_HOT_WROD_URL, params), listener);
    }

    @Override
    protected ArrayList<VideoHotKey> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // The anonymous TypeToken subclass keeps the element type at run time; with
        // ArrayList.class alone Gson could not know to build VideoHotKey objects.
        return mGson.fromJson(jo.get("data"), new TypeToken<ArrayList<VideoHotKey>>() {
        }.getType());
    }
}
