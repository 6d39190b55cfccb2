/*
 * Builds the request for one page of the wallpaper features, through the BaseAppRequest builder,
 * and reads the reply's "data" array into a list of WallpaperFeature.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.WallpaperFeature;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallpaperFeatureRequest extends BaseAppRequest<List<WallpaperFeature>> {

    public WallpaperFeatureRequest(Builder builder) {
        super(builder);
    }

    /**
     * Only the page goes out as a parameter, for example page=3. The path is
     * ConnectionUrl.WALLPAPER_SPECIALS, and refresh goes straight to clearCache, so a pull to
     * refresh passes true.
     */
    public static WallpaperFeatureRequest createRequest(Context context, int page, boolean refresh, BaseRequestWrapper.ResponseListener<List<WallpaperFeature>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl(ConnectionUrl.WALLPAPER_SPECIALS)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(WallpaperFeatureRequest.class);
    }

    @Override
    protected List<WallpaperFeature> parseResponse(Response response, String content) throws Exception {
        // Throws if the reply's top level is not a JSON object.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // The TypeToken subclass keeps the element type, so Gson builds WallpaperFeature objects
        // rather than generic maps.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<WallpaperFeature>>() {
        }.getType());
    }
}
