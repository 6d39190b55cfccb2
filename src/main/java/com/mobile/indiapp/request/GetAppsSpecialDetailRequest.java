/*
 * Requests a slice of a topic's apps from the topic's path, using a start offset and a count plus
 * the user id as "sid", and parses the "data" array into AppDetails.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The apps of a topic.
 */
public class GetAppsSpecialDetailRequest extends BaseAppRequest<List<AppDetails>> {

    public GetAppsSpecialDetailRequest(Builder builder) {
        super(builder);
    }

    public static GetAppsSpecialDetailRequest createRequest(Context context, String topicPath, int start, int count, BaseRequestWrapper.ResponseListener<List<AppDetails>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Paging here is by offset and size rather than the page number the list requests use;
        // both are sent as decimal strings, e.g. start 20 and count 10 give "20" and "10".
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        params.put("sid", AndroidUtils.getUid(context));
        return new Builder()
                .suffixUrl(topicPath)
                .params(params)
                .listener(listener)
                .build(GetAppsSpecialDetailRequest.class);
    }

    @Override
    protected List<AppDetails> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // The TypeToken keeps the element type, so Gson returns AppDetails items.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<AppDetails>>() {
        }.getType());
    }
}
