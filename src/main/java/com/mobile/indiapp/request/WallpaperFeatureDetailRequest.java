/*
 * Builds the request for one page of the wallpapers in one feature, through the BaseAppRequest
 * builder, and reads the reply's "data" member into a WallpaperFeatureDetailList.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.WallpaperFeatureDetailList;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

public class WallpaperFeatureDetailRequest extends BaseAppRequest<WallpaperFeatureDetailList> {

    public WallpaperFeatureDetailRequest(Builder builder) {
        super(builder);
    }

    /**
     * The feature id and the page both go out as parameters, for example id=5 and page=1. refresh
     * goes straight to clearCache, so refresh true asks the builder to clear the cached reply.
     */
    public static WallpaperFeatureDetailRequest createRequest(Context context, int page, int id, boolean refresh, BaseRequestWrapper.ResponseListener<WallpaperFeatureDetailList> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl(ConnectionUrl.WALLPAPER_BY_SPECIALS)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(WallpaperFeatureDetailRequest.class);
    }

    @Override
    protected WallpaperFeatureDetailList parseResponse(Response response, String content) throws Exception {
        // Throws if the reply's top level is not a JSON object.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // No "data" member gives a null result.
        return mGson.fromJson(jo.get("data"), WallpaperFeatureDetailList.class);
    }
}
