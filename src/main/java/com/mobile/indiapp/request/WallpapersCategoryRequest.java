/*
 * Builds the request for one page of the wallpaper categories, through the BaseAppRequest builder,
 * and reads the reply's "data" array into a list of WallpaperCategory.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.WallpaperCategory;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallpapersCategoryRequest extends BaseAppRequest<List<WallpaperCategory>> {

    public WallpapersCategoryRequest(Builder builder) {
        super(builder);
    }

    /**
     * Only the page goes out as a parameter, for example page=1. The path is
     * ConnectionUrl.CATEGORY_WALLPAPER, and refresh goes straight to clearCache.
     */
    public static WallpapersCategoryRequest createRequest(Context context, int page, boolean refresh, BaseRequestWrapper.ResponseListener<List<WallpaperCategory>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl(ConnectionUrl.CATEGORY_WALLPAPER)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(WallpapersCategoryRequest.class);
    }

    @Override
    protected List<WallpaperCategory> parseResponse(Response response, String content) throws Exception {
        // Throws if the reply's top level is not a JSON object.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // The TypeToken subclass keeps the element type, so Gson builds WallpaperCategory objects;
        // a missing "data" member gives a null list.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<WallpaperCategory>>() {
        }.getType());
    }
}
