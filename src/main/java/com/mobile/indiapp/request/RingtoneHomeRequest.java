/*
 * Requests one page of the ringtone home and maps the "data" member of the reply to a
 * RingtoneHomeBean, sending page and firstVisit as query parameters.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.RingtoneHomeBean;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

public class RingtoneHomeRequest extends BaseAppRequest<RingtoneHomeBean> {

    public RingtoneHomeRequest(Builder builder) {
        super(builder);
    }

    /**
     * The cache flag is inverted here: useCache true passes clearCache(false), and useCache false
     * passes clearCache(true). firstVisit is sent as its number, so 1 becomes "1".
     */
    public static RingtoneHomeRequest createRequest(boolean useCache, int page, int firstVisit, BaseRequestWrapper.ResponseListener<RingtoneHomeBean> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("firstVisit", String.valueOf(firstVisit));
        return new Builder()
                .suffixUrl(ConnectionUrl.DISCOVER_RINGTONE_HOME)
                .params(params)
                .clearCache(!useCache)
                .listener(listener)
                .build(RingtoneHomeRequest.class);
    }

    @Override
    protected RingtoneHomeBean parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // A missing "data" member makes Gson return null.
        return mGson.fromJson(jo.get("data"), RingtoneHomeBean.class);
    }
}
