/*
 * Asks the server for the push messages of this device and maps the "data" array of the reply to a
 * list of PushMessage2. The device is named by the sid parameter taken from AndroidUtils.getUid,
 * and the builder is always given clearCache(true).
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobile.indiapp.bean.PushMessage2;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushMessageRequest extends BaseAppRequest<List<PushMessage2>> {

    public PushMessageRequest(Builder builder) {
        super(builder);
    }

    /**
     * The context serves only to read the uid that becomes sid; unlike the paged requests there is
     * no refresh argument, so the cache flag is fixed to true.
     */
    public static PushMessageRequest createRequest(Context context, BaseRequestWrapper.ResponseListener<List<PushMessage2>> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", AndroidUtils.getUid(context));
        return new Builder()
                .suffixUrl(ConnectionUrl.PUSH_MESSAGE_URL)
                .params(params)
                .clearCache(true)
                .listener(listener)
                .build(PushMessageRequest.class);
    }

    @Override
    protected List<PushMessage2> parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // Gson needs the TypeToken to know the list element type; a reply without "data" yields
        // null.
        return mGson.fromJson(jo.get("data"), new TypeToken<List<PushMessage2>>() {
        }.getType());
    }
}
