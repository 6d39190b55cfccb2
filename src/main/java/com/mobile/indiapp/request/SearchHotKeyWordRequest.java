/*
 * Fetches the hot search words from a fixed path with no parameters and maps the "data" array of
 * the reply to KeyWord items.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.KeyWord;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.List;

/**
 * The hot search words.
 */
public class SearchHotKeyWordRequest extends BaseAppRequest<List<KeyWord>> {

    public SearchHotKeyWordRequest(Builder builder) {
        super(builder);
    }

    /**
     * Neither params nor clearCache is set, so only the path and the listener reach the builder.
     */
    public static SearchHotKeyWordRequest createRequest(BaseRequestWrapper.ResponseListener<List<KeyWord>> listener) {
        return new Builder()
                .suffixUrl(ConnectionUrl.SEARCH_HIT_REQUEST_URL)
                .listener(listener)
                .build(SearchHotKeyWordRequest.class);
    }

    @Override
    protected List<KeyWord> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // A missing "data" member gives null.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<KeyWord>>() {
        }.getType());
    }
}
