/*
 * Picks one of three album-list endpoints from a type string, requests the given page, and parses
 * the "data" array into MusicSpecialBean items.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.MusicSpecialBean;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the "New", "Top" or "Recommend" music albums.
 */
public class MediaAlbumListRequest extends BaseAppRequest<List<MusicSpecialBean>> {

    public MediaAlbumListRequest(Builder builder) {
        super(builder);
    }

    public static MediaAlbumListRequest createRequest(String type, int page, BaseRequestWrapper.ResponseListener<List<MusicSpecialBean>> listener, boolean refresh) {
        // The new-albums URL is the default. "Top" and "Recommend" override it only on exact,
        // case-sensitive matches, and any other value, including "New", null or "top", keeps the
        // default.
        String suffixUrl = ConnectionUrl.MUSIC_SPECIAL_NEW_LIST;
        if ("Top".equals(type)) {
            suffixUrl = ConnectionUrl.MUSCI_SPECIAL_TOP_LIST;
        } else if ("Recommend".equals(type)) {
            suffixUrl = ConnectionUrl.MUSCI_SPECIAL_TOP_PLAY_LIST;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The page is sent as a decimal string, e.g. 3 becomes "3", and refresh becomes
        // clearCache.
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl(suffixUrl)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(MediaAlbumListRequest.class);
    }

    @Override
    protected List<MusicSpecialBean> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // The TypeToken keeps the element type, so items are built as MusicSpecialBean.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<MusicSpecialBean>>() {
        }.getType());
    }
}
