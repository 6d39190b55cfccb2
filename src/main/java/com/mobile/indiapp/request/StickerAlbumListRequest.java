/*
 * Fetches one page of sticker albums from a fixed path and maps the "data" array of the reply to
 * StickerSpecial entries.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.StickerSpecial;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerAlbumListRequest extends BaseAppRequest<List<StickerSpecial>> {

    public StickerAlbumListRequest(Builder builder) {
        super(builder);
    }

    /**
     * The page number is the only query parameter, sent as a decimal string; the refresh flag goes
     * to clearCache.
     */
    public static StickerAlbumListRequest createRequest(Context context, int page, BaseRequestWrapper.ResponseListener<List<StickerSpecial>> listener, boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl(ConnectionUrl.STICKER_SPECIAL_LIST_URL)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(StickerAlbumListRequest.class);
    }

    @Override
    protected List<StickerSpecial> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // The TypeToken carries List<StickerSpecial> to Gson; with no "data" member the result is
        // null, not an empty list.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<StickerSpecial>>() {
        }.getType());
    }
}
