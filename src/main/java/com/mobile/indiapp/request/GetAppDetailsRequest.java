/*
 * Requests app details by id under a given or default path and maps data.app of the reply to
 * AppDetails, returning null when data is absent.
 */
package com.mobile.indiapp.request;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

public class GetAppDetailsRequest extends BaseAppRequest<AppDetails> {

    public GetAppDetailsRequest(Builder builder) {
        super(builder);
    }

    @Override
    protected AppDetails parseResponse(Response response, String content) throws Exception {
        JsonElement je = mJsonParser.parse(content);
        JsonObject jo = je.getAsJsonObject();
        JsonObject data = jo.getAsJsonObject("data");
        // Missing data returns null; present data without app also gives null, because Gson maps a
        // null element to null.
        if (data == null) return null;
        JsonObject app = data.getAsJsonObject("app");
        AppDetails appDetails = mGson.fromJson(app, AppDetails.class);
        return appDetails;
    }


    public static GetAppDetailsRequest createRequest(Context context,String suffixUrl, String appId, BaseRequestWrapper.ResponseListener<AppDetails> listener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_id", appId);
        map.put("sid", AndroidUtils.getUid(context));
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back to
        // /app/<id>.json, e.g. id 42 gives /app/42.json; app_id and sid are sent in both cases.
        if (TextUtils.isEmpty(suffixUrl)) {
            suffixUrl = "/app/" + appId + ".json";
        }
        return (GetAppDetailsRequest) new Builder().suffixUrl(suffixUrl)
                .params(map)
                .listener(listener).build(GetAppDetailsRequest.class);
    }
}
