/*
 * Asks the server for the list of monitoring tasks for this device, sending only the device sid,
 * and maps the "data" array of the reply to UaeTaskBean entries.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.UaeTaskBean;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The network checks (ping, packet loss, server host) the server asks the client to run.
 */
public class UaeTaskRequest extends BaseAppRequest<List<UaeTaskBean>> {

    public UaeTaskRequest(Builder builder) {
        super(builder);
    }

    /**
     * The path is a literal rather than a ConnectionUrl constant; clearCache is always true, and
     * sid comes from AndroidUtils.getUid(context).
     */
    public static UaeTaskRequest createRequest(Context context, BaseRequestWrapper.ResponseListener<List<UaeTaskBean>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", AndroidUtils.getUid(context));
        return new Builder()
                .suffixUrl("/stat/monitor/task")
                .params(params)
                .clearCache(true)
                .listener(listener)
                .build(UaeTaskRequest.class);
    }

    @Override
    protected List<UaeTaskBean> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // Gson builds the List<UaeTaskBean> through the TypeToken; an absent "data" member gives
        // null.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<UaeTaskBean>>() {
        }.getType());
    }
}
