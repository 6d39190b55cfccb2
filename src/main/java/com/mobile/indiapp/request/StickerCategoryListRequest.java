/*
 * Loads the list of sticker categories from a fixed path, with no query parameters, and maps the
 * "data" array of the reply to StickerCategory items.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.StickerCategory;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.List;

public class StickerCategoryListRequest extends BaseAppRequest<List<StickerCategory>> {

    public StickerCategoryListRequest(Builder builder) {
        super(builder);
    }

    /**
     * No params are set; besides the listener, the refresh flag is the only input passed to the
     * builder, as clearCache.
     */
    public static StickerCategoryListRequest createRequest(Context context, BaseRequestWrapper.ResponseListener<List<StickerCategory>> listener, boolean refresh) {
        return new Builder()
                .suffixUrl(ConnectionUrl.STICKER_CATEGORY)
                .clearCache(refresh)
                .listener(listener)
                .build(StickerCategoryListRequest.class);
    }

    @Override
    protected List<StickerCategory> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // Gson builds the list through the TypeToken; a missing "data" member yields null.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<StickerCategory>>() {
        }.getType());
    }
}
