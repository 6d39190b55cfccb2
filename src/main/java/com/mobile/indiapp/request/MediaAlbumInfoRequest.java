/*
 * Requests one music album by numeric id and parses the "data" member into a MusicListBean.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.MusicListBean;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * A music album with its songs.
 */
public class MediaAlbumInfoRequest extends BaseAppRequest<MusicListBean> {

    public MediaAlbumInfoRequest(Builder builder) {
        super(builder);
    }

    public static MediaAlbumInfoRequest createRequest(boolean refresh, int albumId, BaseRequestWrapper.ResponseListener<MusicListBean> listener) {
        Map<String, String> params = new HashMap<String, String>();
        // The album id is sent as the "id" parameter in decimal, e.g. 42 becomes "42", and refresh
        // becomes clearCache.
        params.put("id", String.valueOf(albumId));
        return new Builder()
                .suffixUrl(ConnectionUrl.MUSCI_SPECIAL_DETAIL_BY_ID)
                .params(params)
                .clearCache(refresh)
                .listener(listener)
                .build(MediaAlbumInfoRequest.class);
    }

    @Override
    protected MusicListBean parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        // Gson maps "data" onto MusicListBean; an absent member gives null.
        return mGson.fromJson(jo.get("data"), MusicListBean.class);
    }
}
