/*
 * Fetches an app's detail data by package name, with the user id sent as "sid", and parses the
 * "data" member into an AppDetailBean. The path is either one the caller gives or one derived from
 * the package name.
 */
package com.mobile.indiapp.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.AppDetailBean;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail page of an app looked up by package name: the app, the business apps shown with it
 * and its topic.
 */
public class GetAppDetailRequest extends BaseAppRequest<AppDetailBean> {

    public GetAppDetailRequest(Builder builder) {
        super(builder);
    }

    public static GetAppDetailRequest createRequest(Context context, String packageName,
                                                    BaseRequestWrapper.ResponseListener<AppDetailBean> listener) {
        // Delegates with a null data source, so the path always comes from the package name.
        return createRequest(context, packageName, null, listener);
    }

    public static GetAppDetailRequest createRequest(Context context, String packageName, String dataSource,
                                                    BaseRequestWrapper.ResponseListener<AppDetailBean> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("packageName", packageName);
        params.put("sid", AndroidUtils.getUid(context));
        String suffixUrl = dataSource;
        // A null or empty data source falls back to
        // AppDetails.getSouceDateByPageName(packageName); a non-empty one is used as given.
        if (TextUtils.isEmpty(suffixUrl)) {
            suffixUrl = AppDetails.getSouceDateByPageName(packageName);
        }
        // No clearCache call is made here, unlike the update checks, so whatever default the
        // builder has applies.
        return new Builder()
                .suffixUrl(suffixUrl)
                .params(params)
                .listener(listener)
                .build(GetAppDetailRequest.class);
    }

    @Override
    protected AppDetailBean parseResponse(Response response, String content) throws Exception {
        JsonObject jo = mJsonParser.parse(content).getAsJsonObject();
        return mGson.fromJson(jo.get("data"), AppDetailBean.class);
    }
}
