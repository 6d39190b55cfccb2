/*
 * Requests the discover featured home and maps its data object to a DiscoverFeatureBean when the
 * reply's code is 200; any other code hands the content to the parent parser.
 */
package com.mobile.indiapp.request;

import okhttp3.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.DiscoverFeatureBean;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

public class FeatureHomeRequest extends BaseAppRequest<DiscoverFeatureBean> {
    public FeatureHomeRequest(Builder builder) {
        super(builder);
    }

    /**
     * isClearCache passes straight to the builder's clearCache flag.
     */
    public static FeatureHomeRequest createRequest(boolean isClearCache, BaseRequestWrapper.ResponseListener<DiscoverFeatureBean> listener) {

        return (FeatureHomeRequest) new Builder().suffixUrl(ConnectionUrl.DISCOVER_FEATURE_HOME)
                .clearCache(isClearCache)
                .listener(listener)
                .build(FeatureHomeRequest.class);
    }

    @Override
    protected DiscoverFeatureBean parseResponse(Response response, String content) throws Exception {
        JsonElement je = mJsonParser.parse(content);
        // A null parse result yields null rather than a bean.
        if (je == null) {
            return null;
        }
        JsonObject jo = je.getAsJsonObject();
        if (jo.get("code").getAsInt() == 200) {
            JsonObject jsonObject = jo.getAsJsonObject("data");
            DiscoverFeatureBean discoverFeatureBean = mGson.fromJson(jsonObject, DiscoverFeatureBean.class);
            return discoverFeatureBean;
        }
        // Non-200 replies fall back to the base class, whose result is returned as is.
        return super.parseResponse(response, content);
    }
}
