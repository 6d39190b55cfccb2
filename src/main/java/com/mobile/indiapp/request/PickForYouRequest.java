/*
 * Requests a window of recommended apps given by a start offset and a count, and returns the
 * "data" array of the reply as a list of AppDetails.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickForYouRequest extends BaseAppRequest<List<AppDetails>> {

    public PickForYouRequest(Builder builder) {
        super(builder);
    }

    /**
     * Start and count go as decimal strings, so start 20 with count 10 sends start="20" and
     * count="10"; refresh becomes the clearCache flag.
     */
    public static PickForYouRequest createRequest(int start, int count, boolean refresh, BaseRequestWrapper.ResponseListener<List<AppDetails>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        return new Builder()
                .suffixUrl(ConnectionUrl.PICK_FOR_YOU_URL)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(PickForYouRequest.class);
    }

    @Override
    protected List<AppDetails> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // A TypeToken subclass carries the List<AppDetails> type to Gson; a missing "data" member
        // gives null rather than an empty list.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<AppDetails>>() {
        }.getType());
    }
}
