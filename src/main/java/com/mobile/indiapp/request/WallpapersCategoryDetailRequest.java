/*
 * Builds the request for one page of the wallpapers in one category, through the BaseAppRequest
 * builder, and reads the reply's "data" array into a list of Wallpaper.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.Wallpaper;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallpapersCategoryDetailRequest extends BaseAppRequest<List<Wallpaper>> {

    public WallpapersCategoryDetailRequest(Builder builder) {
        super(builder);
    }

    /**
     * categoryId goes out under the name "id", for example id=12 with page=2. refresh goes
     * straight to clearCache.
     */
    public static WallpapersCategoryDetailRequest createRequest(Context context, int page, int categoryId, boolean refresh, BaseRequestWrapper.ResponseListener<List<Wallpaper>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(categoryId));
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl(ConnectionUrl.CATEGORY_WALLPAPER_LIST)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(WallpapersCategoryDetailRequest.class);
    }

    @Override
    protected List<Wallpaper> parseResponse(Response response, String content) throws Exception {
        // Throws if the reply's top level is not a JSON object.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // The TypeToken subclass keeps the element type, so Gson builds Wallpaper objects; a
        // missing "data" member gives a null list.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<Wallpaper>>() {
        }.getType());
    }
}
