/*
 * Fetches a fixed list of popular apps from one endpoint with no parameters and parses the "data"
 * array into AppDetails.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.List;

/**
 * Popular apps shown beside the update list.
 */
public class GetUpdateHotAppRequest extends BaseAppRequest<List<AppDetails>> {

    public GetUpdateHotAppRequest(Builder builder) {
        super(builder);
    }

    public static GetUpdateHotAppRequest createRequest(BaseRequestWrapper.ResponseListener<List<AppDetails>> listener) {
        // Nothing varies between calls except the listener, and clearCache is left at the
        // builder's default.
        return new Builder()
                .suffixUrl(ConnectionUrl.HOT_APP_LIST_URL)
                .listener(listener)
                .build(GetUpdateHotAppRequest.class);
    }

    @Override
    protected List<AppDetails> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // A body that is not a JSON object makes getAsJsonObject throw, and the parse fails.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<AppDetails>>() {
        }.getType());
    }
}
