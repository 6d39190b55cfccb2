/*
 * Requests one page of the music home and turns the reply into a MusicHomeBean. createRequest puts
 * the page number into the query parameters, and parseResponse reads only the "data" member of the
 * JSON reply.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.MusicHomeBean;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

public class MusicHomeRequest extends BaseAppRequest<MusicHomeBean> {

    public MusicHomeRequest(Builder builder) {
        super(builder);
    }

    /**
     * The reload flag goes straight to clearCache, and page is sent as its decimal string, so page
     * 1 becomes "1".
     */
    public static MusicHomeRequest createRequest(boolean reload, int page, BaseRequestWrapper.ResponseListener<MusicHomeBean> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl(ConnectionUrl.MUSIC_HOME)
                .params(params)
                .clearCache(reload)
                .listener(listener)
                .build(MusicHomeRequest.class);
    }

    @Override
    protected MusicHomeBean parseResponse(Response response, String content) throws Exception {
        // A reply that is not a JSON object makes getAsJsonObject throw; a missing "data" member
        // gives a null element, for which Gson returns null.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        return mGson.fromJson(jo.get("data"), MusicHomeBean.class);
    }
}
