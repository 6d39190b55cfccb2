/*
 * Requests one page of apps from the list path given as data source and parses the "data" array
 * into AppDetails objects.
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
 * One page of the apps of a list, whose path is its data source.
 */
public class CategoryListRequest extends BaseAppRequest<List<AppDetails>> {

    public CategoryListRequest(Builder builder) {
        super(builder);
    }

    public static CategoryListRequest createRequest(BaseRequestWrapper.ResponseListener<List<AppDetails>> listener, int page, String dataSource, boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();
        // The page number goes as the string "page" parameter, e.g. page 2 becomes "2"; refresh
        // sets clearCache.
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl(dataSource)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(CategoryListRequest.class);
    }

    @Override
    protected List<AppDetails> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // The anonymous TypeToken subclass keeps the List<AppDetails> element type that erasure
        // would otherwise lose, so Gson builds AppDetails items rather than maps.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<AppDetails>>() {
        }.getType());
    }
}
