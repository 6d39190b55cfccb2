/*
 * Builds a request for a special's detail with a start offset and a count, on a path the caller
 * supplies, and maps the "data" member of the reply to a SpecialDetail.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.SpecialDetail;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * A special (topic) with its head and one page of its apps.
 */
public class SpecialDetailRequest extends BaseAppRequest<SpecialDetail> {

    public SpecialDetailRequest(Builder builder) {
        super(builder);
    }

    /**
     * dataSource is used directly as the path suffix, so each special is addressed by the path the
     * caller holds; start 0 and count 20 send start="0" and count="20".
     */
    public static SpecialDetailRequest createRequest(BaseRequestWrapper.ResponseListener<SpecialDetail> listener, int start, int count, String dataSource, boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        return new Builder()
                .suffixUrl(dataSource)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(SpecialDetailRequest.class);
    }

    @Override
    protected SpecialDetail parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // No "data" member means Gson returns null.
        return mGson.fromJson(jo.get("data"), SpecialDetail.class);
    }
}
