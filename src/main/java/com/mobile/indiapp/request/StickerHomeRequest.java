/*
 * Requests one page of the sticker home and maps the "data" member of the reply to a StickerHome
 * object.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.StickerHome;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

public class StickerHomeRequest extends BaseAppRequest<StickerHome> {

    public StickerHomeRequest(Builder builder) {
        super(builder);
    }

    /**
     * Page 1 sends page="1", and refresh is passed to clearCache unchanged.
     */
    public static StickerHomeRequest createRequest(BaseRequestWrapper.ResponseListener<StickerHome> listener, int page, boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        return new Builder()
                .suffixUrl(ConnectionUrl.STICKER_HOME_URL)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(StickerHomeRequest.class);
    }

    @Override
    protected StickerHome parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // No "data" member makes Gson return null.
        return mGson.fromJson(jo.get("data"), StickerHome.class);
    }
}
