/*
 * Builds a request for one page of one tab of the Indonesian music home, with page and tab as
 * query parameters, and maps the "data" member of the JSON reply to a MusicIndonesiaHomeBean.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.MusicIndonesiaHomeBean;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The music home of the Indonesian store, one tab ("indonesia" or "global" top) at a time.
 */
public class MusicIndonesiaHomeRequest extends BaseAppRequest<MusicIndonesiaHomeBean> {

    public MusicIndonesiaHomeRequest(Builder builder) {
        super(builder);
    }

    /**
     * Page 2 of the "global" tab gives the parameters page="2" and tab="global"; the tab string is
     * sent as given, and reload is passed on as the clearCache flag.
     */
    public static MusicIndonesiaHomeRequest createRequest(boolean reload, int page, String tab, BaseRequestWrapper.ResponseListener<MusicIndonesiaHomeBean> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("tab", tab);
        return new Builder()
                .suffixUrl("/discover/music/indonesia")
                .params(params)
                .clearCache(reload)
                .listener(listener)
                .build(MusicIndonesiaHomeRequest.class);
    }

    @Override
    protected MusicIndonesiaHomeBean parseResponse(Response response, String content) throws Exception {
        // Only the "data" member is mapped, and if it is absent Gson yields null.
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        return mGson.fromJson(jo.get("data"), MusicIndonesiaHomeBean.class);
    }
}
