/*
 * Fetches one page of stickers from a path the caller supplies and maps the "data" array of the
 * reply to an ArrayList of Sticker. Two createRequest overloads build the parameter map, the
 * second adding an id under a key chosen by a flag, and both hand it with the path, listener and
 * refresh flag to one private build method, so the builder setup lives in one place.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.Sticker;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One page of the stickers of a list: top, new and recommended, or those of a category or an
 * album; the path tells which.
 */
public class StickerTopNewRecommendListRequest extends BaseAppRequest<ArrayList<Sticker>> {

    public StickerTopNewRecommendListRequest(Builder builder) {
        super(builder);
    }

    /**
     * Page only: page 4 gives the single parameter page="4".
     */
    public static StickerTopNewRecommendListRequest createRequest(Context context, String path, int page,
                                                                  BaseRequestWrapper.ResponseListener<ArrayList<Sticker>> listener,
                                                                  boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        return build(path, params, listener, refresh);
    }

    /**
     * isCategory picks the key for the id: page 1 and id 17 with isCategory true sends page="1"
     * and categoryId="17", while false sends specialId="17" instead, so exactly one of the two
     * keys is present.
     */
    public static StickerTopNewRecommendListRequest createRequest(Context context, String path, int page, int id,
                                                                  BaseRequestWrapper.ResponseListener<ArrayList<Sticker>> listener,
                                                                  boolean isCategory, boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put(isCategory ? "categoryId" : "specialId", String.valueOf(id));
        return build(path, params, listener, refresh);
    }

    /**
     * Shared by both overloads: path becomes the suffix, and refresh goes to clearCache.
     */
    private static StickerTopNewRecommendListRequest build(String path, Map<String, String> params,
                                                           BaseRequestWrapper.ResponseListener<ArrayList<Sticker>> listener,
                                                           boolean refresh) {
        return new Builder()
                .suffixUrl(path)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(StickerTopNewRecommendListRequest.class);
    }

    @Override
    protected ArrayList<Sticker> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // The TypeToken names ArrayList<Sticker>, matching the declared result type, so Gson
        // builds an ArrayList; no "data" gives null.
        return mGson.fromJson(jo.get("data"), new TypeToken<ArrayList<Sticker>>() {
        }.getType());
    }
}
