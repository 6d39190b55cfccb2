/*
 * Fetches one app's details by id and turns the response's data.app object into an AppDetails.
 * createRequest fills in the id and device uid parameters and, when no suffix is given, builds the
 * path from the id. The five-argument overload then turns on caching, and with caching on,
 * parseResponse also stores the raw app JSON in preferences, keyed by package name.
 */
package com.mobile.indiapp.request;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class GetSplashAppDetailsRequest extends BaseAppRequest<AppDetails> {

    /**
     * When true, parseResponse writes the app JSON to preferences. Only the five-argument
     * createRequest sets it.
     */
    private boolean needCache = false;

    @Override
    protected AppDetails parseResponse(Response response, String rawData) throws Exception {
        AppDetails appDetails = null;
        // Null or empty raw data, or a response with no "data" object, returns null without
        // touching preferences.
        if (!TextUtils.isEmpty(rawData)) {
            JsonElement jsonElement = mJsonParser.parse(rawData);
            if (jsonElement != null) {
                JsonObject jsonObject = jsonElement.getAsJsonObject().getAsJsonObject("data");
                if (jsonObject != null) {
                    JsonObject appJsonObject = jsonObject.getAsJsonObject("app");
                    appDetails = mGson.fromJson(appJsonObject, AppDetails.class);
                    if (needCache) {
                        // The key is the fixed prefix plus the package name, so a later cached
                        // fetch of the same package overwrites the earlier entry.
                        String key = "KEY_APP_DETAIL_CACHE" + appDetails.getPackageName();
                        AppPreferences.putString(NineAppsApplication.getAppContext(), key, appJsonObject.toString());
                    }
                }
            }
        }
        return appDetails;
    }

    public GetSplashAppDetailsRequest(Builder builder) {
        super(builder);
    }

    public static GetSplashAppDetailsRequest createRequest(Context pContext, String pSuffixUrl, String pppName, BaseRequestWrapper.ResponseListener<AppDetails> pResponseLister) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", pppName);
        params.put("sid", AndroidUtils.getUid(pContext));

        String suffixUrl = pSuffixUrl;
        // A null or empty suffix falls back to a path built from the id, e.g. id "com.foo" gives
        // "/app/com.foo.json".
        if (TextUtils.isEmpty(pSuffixUrl)) {
            suffixUrl = "/app/" + pppName + ".json";
        }

        GetSplashAppDetailsRequest.Builder builder = new Builder();
        return builder
                .suffixUrl(suffixUrl)
                .listener(pResponseLister)
                .params(params)
                .build(GetSplashAppDetailsRequest.class);
    }

    public static GetSplashAppDetailsRequest createRequest(Context pContext, String pSuffixUrl, String pppName, BaseRequestWrapper.ResponseListener<AppDetails> pResponseLister, boolean pNeedCache) {
        GetSplashAppDetailsRequest appDetailsRequest = createRequest(pContext, pSuffixUrl, pppName, pResponseLister);
        // Set on the built object before it is returned, so the flag is already in place when that
        // object parses a response.
        appDetailsRequest.needCache = pNeedCache;
        return appDetailsRequest;
    }
}
