/*
 * Builds the request for one page of the wallpaper home, through the BaseAppRequest builder, and
 * reads the reply's "data" member into a WallpaperHome.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.WallpaperHome;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The wallpaper home: banners, categories, features and the top (0) or new (1) wallpapers.
 */
public class WallpaperHomeRequest extends BaseAppRequest<WallpaperHome> {

    public WallpaperHomeRequest(Builder builder) {
        super(builder);
    }

    /**
     * The flag is the reverse of the other wallpaper requests: needCache true passes
     * clearCache(false), and needCache false passes clearCache(true). pageType goes out as a
     * number, so pageType 1 is sent as pageType=1.
     */
    public static WallpaperHomeRequest createRequest(Context context, int page, int pageType, boolean needCache, BaseRequestWrapper.ResponseListener<WallpaperHome> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("pageType", String.valueOf(pageType));
        // The path is a literal string here, not a ConnectionUrl constant.
        return new Builder()
                .suffixUrl("/discover/wallpaper/home")
                .params(params)
                .clearCache(!needCache)
                .listener(listener)
                .build(WallpaperHomeRequest.class);
    }

    @Override
    protected WallpaperHome parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // No "data" member gives a null result.
        return mGson.fromJson(jo.get("data"), WallpaperHome.class);
    }
}
