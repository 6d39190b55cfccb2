/*
 * Builds a paged list request for one video category and turns its JSON reply into a list of
 * VideoIndonesiaInfo.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.VideoIndonesiaInfo;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the videos of one Indonesian video category.
 */
public class VideoIndonesiaListRequest extends BaseAppRequest<List<VideoIndonesiaInfo>> {

    public VideoIndonesiaListRequest(Builder builder) {
        super(builder);
    }

    /**
     * Both numbers are sent as decimal strings under the path ConnectionUrl.VIDEO_LIST_URL, so
     * categoryId 7 and page 2 give categoryId=7 and page=2.
     */
    public static VideoIndonesiaListRequest createRequest(int categoryId, int page, BaseRequestWrapper.ResponseListener<List<VideoIndonesiaInfo>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("categoryId", String.valueOf(categoryId));
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl(ConnectionUrl.VIDEO_LIST_URL)
                .params(params)
                .listener(listener)
                .build(VideoIndonesiaListRequest.class);
    }

    @Override
    protected List<VideoIndonesiaInfo> parseResponse(Response response, String content) throws Exception {
        // The reply must be a JSON object, or getAsJsonObject throws and the parse fails. The list
        // is read from its "data" member, and Gson gives null when that member is missing.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        return mGson.fromJson(jo.get("data"), new TypeToken<List<VideoIndonesiaInfo>>() {
        }.getType());
    }
}
