/*
 * Sends the typed keyword with the device sid and maps the "data" array of the reply to SearchHint
 * entries.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.SearchHint;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Apps whose names start with what the user typed.
 */
public class SearchHintListRequest extends BaseAppRequest<List<SearchHint>> {

    public SearchHintListRequest(Builder builder) {
        super(builder);
    }

    /**
     * The keyword is put into the parameters as given; HashMap accepts a null value. No clearCache
     * call is made, unlike most requests here, so the cache setting is whatever the builder has
     * without it.
     */
    public static SearchHintListRequest createRequest(Context context, String keyword, BaseRequestWrapper.ResponseListener<List<SearchHint>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyword", keyword);
        params.put("sid", AndroidUtils.getUid(context));
        return new Builder()
                .suffixUrl(ConnectionUrl.SEARCH_KEYWORDS_URL)
                .params(params)
                .listener(listener)
                .build(SearchHintListRequest.class);
    }

    @Override
    protected List<SearchHint> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // Gson fills the List<SearchHint> through the TypeToken; if "data" is absent the result is
        // null.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<SearchHint>>() {
        }.getType());
    }
}
