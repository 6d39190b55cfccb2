/*
 * Sends one of two user reports to the same endpoint: an "active" ping, or a "register" report
 * carrying the push registration id. Both factories pass their own map to create, which adds the
 * user and device ids and builds the request with clearCache set.
 */
package com.mobile.indiapp.request;

import com.google.android.gcm.GCMRegistrar;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server about this user: a daily "active" report, or the push registration id.
 */
public class MessageUserRequest extends BaseAppRequest<Object> {

    public MessageUserRequest(Builder builder) {
        super(builder);
    }

    public static MessageUserRequest createActiveUserRequest(BaseRequestWrapper.ResponseListener<Object> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "active");
        return create(params, listener);
    }

    public static MessageUserRequest createUploadIdRequest(BaseRequestWrapper.ResponseListener<Object> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "register");
        // The registration id is read when the request is built, not when it is sent.
        params.put("regId", GCMRegistrar.getRegistrationId(NineAppsApplication.getAppContext()));
        return create(params, listener);
    }

    private static MessageUserRequest create(Map<String, String> params,
                                             BaseRequestWrapper.ResponseListener<Object> listener) {
        // create writes "sid" and "imei" into the map it is given, so the caller's map is changed
        // too.
        params.put("sid", AndroidUtils.getUid(NineAppsApplication.getAppContext()));
        params.put("imei", AndroidUtils.getImei(NineAppsApplication.getAppContext()));
        return new Builder()
                .suffixUrl(ConnectionUrl.USER_ACTIVITY_MESSAGE)
                .params(params)
                .clearCache(true)
                .listener(listener)
                .build(MessageUserRequest.class);
    }

    @Override
    protected Object parseResponse(Response response, String content) throws Exception {
        // The body is not parsed; any response that reaches this method yields Boolean true.
        return true;
    }
}
