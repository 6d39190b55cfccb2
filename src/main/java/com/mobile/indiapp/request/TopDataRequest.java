/*
 * Fetches one page of top apps or top games and maps the "data" array of the reply to a list of
 * AppDetails.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the top apps or games.
 */
public class TopDataRequest extends BaseAppRequest<List<AppDetails>> {

    public TopDataRequest(Builder builder) {
        super(builder);
    }

    /**
     * The type picks the path: exactly "app" chooses the top apps path, while any other string or
     * null chooses the top games path. The page number is the only query parameter, and refresh
     * goes to clearCache.
     */
    public static TopDataRequest createRequest(BaseRequestWrapper.ResponseListener<List<AppDetails>> listener, int page, String type, boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl("app".equals(type) ? ConnectionUrl.APPS_TOP_URL : ConnectionUrl.GAMES_TOP_URL)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(TopDataRequest.class);
    }

    @Override
    protected List<AppDetails> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // The TypeToken keeps List<AppDetails> for Gson; a reply without "data" yields null.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<AppDetails>>() {
        }.getType());
    }
}
