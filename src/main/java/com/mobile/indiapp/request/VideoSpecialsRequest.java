/*
 * Builds the request for one page of the video home and reads its reply. createRequest adds the
 * page to ConnectionUrl.VIDEO_HOME_URL and, for a manual load, forces the network, and
 * parseResponse maps the reply's "data" array onto a list of VideoSpecial.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.VideoSpecial;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.UrlUtil;

import okhttp3.CacheControl;
import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the video home: banners and specials, each with its first videos. A manual
 * load skips the cache.
 */
public class VideoSpecialsRequest extends BaseRequestWrapper<List<VideoSpecial>> {

    public VideoSpecialsRequest(String url, ResponseListener<List<VideoSpecial>> listener) {
        super(1, url, listener);
    }

    /**
     * A load started by the user (manual true) must show fresh data; an automatic load (manual
     * false) may be answered from the cache.
     */
    public static VideoSpecialsRequest createRequest(int page, ResponseListener<List<VideoSpecial>> listener,
                                                     boolean manual) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        VideoSpecialsRequest request = new VideoSpecialsRequest(UrlUtil.buildUrl(ConnectionUrl.VIDEO_HOME_URL, params),
                listener);
        if (manual) {
            // OkHttp's FORCE_NETWORK makes the call go to the server instead of answering from the
            // cache. With manual false the request keeps whatever cache setting it already had.
            request.setCache(CacheControl.FORCE_NETWORK);
        }
        return request;
    }

    @Override
    protected List<VideoSpecial> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // The TypeToken subclass keeps the element type, so Gson builds VideoSpecial objects
        // rather than generic maps.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<VideoSpecial>>() {
        }.getType());
    }
}
