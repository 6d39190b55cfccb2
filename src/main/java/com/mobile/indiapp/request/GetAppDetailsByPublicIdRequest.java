/*
 * Looks up a resource by public id at a path built from that id and parses the "data" member into
 * a ResourceDetail. The silent flag is carried on the request object for whoever handles the
 * response.
 */
package com.mobile.indiapp.request;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.ResourceDetail;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

import okhttp3.Response;

/**
 * A downloadable resource (app, wallpaper, ringtone...) looked up by its public id. A silent
 * request queues the download without opening the download manager.
 */
public class GetAppDetailsByPublicIdRequest extends BaseAppRequest<ResourceDetail> {

    /**
     * False unless set by the three-argument createRequest; it is not sent to the server.
     */
    public boolean isSilent;

    public GetAppDetailsByPublicIdRequest(Builder builder) {
        super(builder);
    }

    public static GetAppDetailsByPublicIdRequest createRequest(String publicId,
                                                               BaseRequestWrapper.ResponseListener<ResourceDetail> listener) {
        // For example, public id "abc" gives the suffix "/resource/abc.json".
        return new Builder()
                .suffixUrl("/resource/" + publicId + ".json")
                .listener(listener)
                .build(GetAppDetailsByPublicIdRequest.class);
    }

    public static GetAppDetailsByPublicIdRequest createRequest(String publicId,
                                                               BaseRequestWrapper.ResponseListener<ResourceDetail> listener,
                                                               boolean isSilent) {
        // The flag is set after build, on the instance that the two-argument overload returns.
        GetAppDetailsByPublicIdRequest request = createRequest(publicId, listener);
        request.isSilent = isSilent;
        return request;
    }

    @Override
    protected ResourceDetail parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        return mGson.fromJson(jo.get("data"), ResourceDetail.class);
    }
}
