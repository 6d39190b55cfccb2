/*
 * Builds the request for one page of a wallpaper list whose path the caller chooses, through the
 * BaseAppRequest builder, and reads the reply's "data" array into a list of Wallpaper.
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

/**
 * One page of the top or new wallpapers; the path tells which.
 */
public class WallpapersTopNewRequest extends BaseAppRequest<List<Wallpaper>> {

    public WallpapersTopNewRequest(Builder builder) {
        super(builder);
    }

    /**
     * Only the path decides which list is asked for; both lists share one request and one parser.
     * page=2 asks for the second page, and refresh goes straight to clearCache.
     */
    public static WallpapersTopNewRequest createRequest(Context context, String path, int page, boolean refresh, BaseRequestWrapper.ResponseListener<List<Wallpaper>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl(path)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(WallpapersTopNewRequest.class);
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
