/*
 * Builds the category request for apps or games and parses the response's "data" member into a
 * Categories object.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.Categories;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

/**
 * The app or game categories.
 */
public class CategoryDataRequest extends BaseAppRequest<Categories> {

    public CategoryDataRequest(Builder builder) {
        super(builder);
    }

    /**
     * Only the exact string "app" selects the apps URL; any other type, including null, selects
     * the games URL, and refresh is passed as clearCache.
     */
    public static CategoryDataRequest createRequest(BaseRequestWrapper.ResponseListener<Categories> listener, String type, boolean refresh) {
        return new Builder()
                .suffixUrl("app".equals(type) ? ConnectionUrl.APPS_CATEGORY_URL : ConnectionUrl.GAMES_CATEGORY_URL)
                .clearCache(refresh)
                .listener(listener)
                .build(CategoryDataRequest.class);
    }

    @Override
    protected Categories parseResponse(Response response, String content) throws Exception {
        // A missing "data" member makes Gson return null.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        return mGson.fromJson(jo.get("data"), Categories.class);
    }
}
