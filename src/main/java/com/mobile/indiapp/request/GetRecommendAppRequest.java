/*
 * Requests recommended apps for a given package, sending the package name and a count as
 * parameters, and parses the "data" array into AppDetails.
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

/**
 * Apps liked by the users of the given app.
 */
public class GetRecommendAppRequest extends BaseAppRequest<List<AppDetails>> {

    public GetRecommendAppRequest(Builder builder) {
        super(builder);
    }

    public static GetRecommendAppRequest createRequest(String packageName, int count, BaseRequestWrapper.ResponseListener<List<AppDetails>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("packageName", packageName);
        // The count is sent as its decimal string, e.g. 6 becomes "6"; no sid is added and no
        // clearCache is set here.
        params.put("count", String.valueOf(count));
        return new Builder()
                .suffixUrl(ConnectionUrl.RECOMMENDED_APP_URL)
                .params(params)
                .listener(listener)
                .build(GetRecommendAppRequest.class);
    }

    @Override
    protected List<AppDetails> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // A missing "data" member makes this method return null rather than an empty list.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<AppDetails>>() {
        }.getType());
    }
}
