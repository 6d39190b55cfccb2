/*
 * Serializes every installed package in the given map into a JSON array, sends it as the request
 * body to the update-check endpoint, and parses the reply's "data" member into UpdateData.
 */
package com.mobile.indiapp.request;

import android.content.pm.PackageInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.UpdateData;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Posts the installed packages with their versions; the server answers with the updates
 * (full or incremental) and the apps that replace installed ones.
 */
public class CheckAppsUpdateRequest extends BaseAppRequest<UpdateData> {

    public CheckAppsUpdateRequest(Builder builder) {
        super(builder);
    }

    public static CheckAppsUpdateRequest createRequest(ConcurrentHashMap<String, PackageInfo> packageInfos,
                                                       BaseRequestWrapper.ResponseListener<UpdateData> listener) {
        // Each package becomes one object, e.g.
        // {"packageName":"com.example","versionCode":12,"versionName":"1.2"}. A null map yields
        // the empty array "[]", and the array order follows the map's iteration order, which
        // ConcurrentHashMap does not fix.
        JsonArray apps = new JsonArray();
        if (packageInfos != null) {
            for (PackageInfo info : packageInfos.values()) {
                JsonObject app = new JsonObject();
                app.addProperty("packageName", info.packageName);
                app.addProperty("versionCode", info.versionCode);
                app.addProperty("versionName", info.versionName);
                apps.add(app);
            }
        }
        // clearCache is set to true on every call, unlike the list requests, which take it from a
        // refresh flag.
        return new Builder()
                .suffixUrl(ConnectionUrl.USER_APP_CHECK_FOR_UPDATE)
                .method(2)
                .body(apps.toString())
                .clearCache(true)
                .listener(listener)
                .build(CheckAppsUpdateRequest.class);
    }

    @Override
    protected UpdateData parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        return mGson.fromJson(jo.get("data"), UpdateData.class);
    }
}
