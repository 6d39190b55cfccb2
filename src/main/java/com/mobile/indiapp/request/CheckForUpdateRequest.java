/*
 * Asks the server for the newest release of the running app, identified by its own package name,
 * and parses the "data" member into a ResourceDetail.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.ResourceDetail;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The latest version of this app.
 */
public class CheckForUpdateRequest extends BaseAppRequest<ResourceDetail> {

    public CheckForUpdateRequest(Builder builder) {
        super(builder);
    }

    public static CheckForUpdateRequest createRequest(Context context, BaseRequestWrapper.ResponseListener<ResourceDetail> listener) {
        Map<String, String> params = new HashMap<String, String>();
        // The package name comes from the passed context, so any context of this app gives the
        // same value.
        params.put("packageName", context.getPackageName());
        return new Builder()
                .suffixUrl(ConnectionUrl.CHECK_FOR_UPDATE_REQUEST_URL)
                .params(params)
                .clearCache(true)
                .listener(listener)
                .build(CheckForUpdateRequest.class);
    }

    @Override
    protected ResourceDetail parseResponse(Response response, String content) throws Exception {
        // If the body is not a JSON object, getAsJsonObject throws and the exception propagates
        // out of parseResponse.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        return mGson.fromJson(jo.get("data"), ResourceDetail.class);
    }
}
