/*
 * Requests one page of search results for a keyword and maps the "data" member of the reply to a
 * single SearchResult. createRequest sends from, keyword, page, resultType and the device sid, and
 * also keeps the keyword on the built request.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.SearchResult;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of the search result for a keyword. The result type of the first page is passed back
 * with the later pages.
 */
public class SearchResultListRequest extends BaseAppRequest<SearchResult> {

    /**
     * Set by createRequest after build, so an instance made another way leaves it null; it holds
     * this request's keyword for whoever reads it alongside the result.
     */
    public String keyWord;

    public SearchResultListRequest(Builder builder) {
        super(builder);
    }

    public static SearchResultListRequest createRequest(Context context, String from, String keyWord, int page,
                                                        int resultType,
                                                        BaseRequestWrapper.ResponseListener<SearchResult> listener) {
        // For page 2 of "music" with result type 3 the parameters are keyword="music", page="2"
        // and resultType="3", plus from and sid.
        Map<String, String> params = new HashMap<String, String>();
        params.put("from", from);
        params.put("keyword", keyWord);
        params.put("page", String.valueOf(page));
        params.put("resultType", String.valueOf(resultType));
        params.put("sid", AndroidUtils.getUid(context));
        SearchResultListRequest request = new Builder()
                .suffixUrl(ConnectionUrl.SEARCH_RESULT_REQUEST_URL)
                .params(params)
                .listener(listener)
                .build(SearchResultListRequest.class);
        // The keyword has no place on the Builder, so it is attached to the instance once build
        // returns.
        request.keyWord = keyWord;
        return request;
    }

    @Override
    protected SearchResult parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        return mGson.fromJson(jo.get("data"), SearchResult.class);
    }
}
