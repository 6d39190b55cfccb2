/*
 * Fetches one page of the ringtones of one category, sending the category id and the page as query
 * parameters, and maps the "data" array of the reply to MusicInfoBean entries.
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

public class RingtoneCategoryInfoRequest extends BaseAppRequest<List<MusicInfoBean>> {

    public RingtoneCategoryInfoRequest(Builder builder) {
        super(builder);
    }

    /**
     * The category id goes to "id" and the page to "page", so category 5, page 3 sends id="5" and
     * page="3"; refresh is handed to clearCache unchanged.
     */
    public static RingtoneCategoryInfoRequest createRequest(boolean refresh, int categoryId, int page, BaseRequestWrapper.ResponseListener<List<MusicInfoBean>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(categoryId));
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl(ConnectionUrl.RINGTONE_LIST_BY_CATEGORIES)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(RingtoneCategoryInfoRequest.class);
    }

    @Override
    protected List<MusicInfoBean> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // Gson builds the list through the TypeToken; an absent "data" member leads to null.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<MusicInfoBean>>() {
        }.getType());
    }
}
