/*
 * Loads one page of a ringtone list, choosing the path from the page type, and maps the "data"
 * array of the reply to MusicInfoBean items.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the "Top" or "New" ringtones.
 */
public class RingtoneListRequest extends BaseAppRequest<List<MusicInfoBean>> {

    public RingtoneListRequest(Builder builder) {
        super(builder);
    }

    /**
     * Only the exact, case-sensitive "Top" picks the top list; "top", "New", null or any other
     * value picks the new list. As in the ringtone home, useCache is inverted into clearCache.
     */
    public static RingtoneListRequest createRequest(boolean useCache, String pageType, int page, BaseRequestWrapper.ResponseListener<List<MusicInfoBean>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl("Top".equals(pageType) ? ConnectionUrl.RINGTONE_TOP_LIST : ConnectionUrl.RINGTONE_NEW_LIST)
                .params(params)
                .clearCache(!useCache)
                .listener(listener)
                .build(RingtoneListRequest.class);
    }

    @Override
    protected List<MusicInfoBean> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // The TypeToken tells Gson the element type of the list; no "data" member means a null
        // result.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<MusicInfoBean>>() {
        }.getType());
    }
}
