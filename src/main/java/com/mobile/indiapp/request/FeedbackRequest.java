/*
 * Submits a user feedback record to a fixed feedback address, with every field sent as a query
 * parameter built into the URL. createRequest gathers the feedback fields and a packed device-info
 * string, and parseResponse maps the whole JSON reply, not a data child, to FeedbackResp. Unlike
 * the BaseAppRequest classes here, it extends BaseRequestWrapper directly and takes a full URL.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import okhttp3.Response;

import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.Feedback;
import com.mobile.indiapp.bean.FeedbackResp;
import com.mobile.indiapp.manager.NetworkHelper;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.ChannelInfo;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedbackRequest extends BaseRequestWrapper<FeedbackResp> {
    public FeedbackRequest(int method, String url, ResponseListener<FeedbackResp> listener) {
        super(method, url, listener);
    }

    @Override
    protected FeedbackResp parseResponse(Response response, String content) throws Exception {
        JsonObject data = mJsonParser.parse(content).getAsJsonObject();
        return mGson.fromJson(data, FeedbackResp.class);
    }

    public static FeedbackRequest createRequest(Context context, Feedback feedback, ResponseListener<FeedbackResp> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("instance", "android_9apps");
        params.put("code", feedback.getCode());
        params.put("content", feedback.getContent());
        // Appending an empty string turns these values into text, so a value 2 becomes "2".
        params.put("type", feedback.getType() + "");
        params.put("feedback_type", feedback.getFeedback_type() + "");
        params.put("email", feedback.getEmail());

        // Seven device details are joined as key=value pairs separated by & into the one uc_param
        // value, keeping them together as a single parameter.
        StringBuilder sb = new StringBuilder();
        sb.append("ve=").append(AndroidUtils.getVersionName(context));
        sb.append("&bi=").append(ChannelInfo.getBid());
        sb.append("&mi=").append(AndroidUtils.getDeviceModel());
        sb.append("&nw=").append(NetworkHelper.getInstance().getNetworkType());
        sb.append("&ss=").append(DisplayUtils.getScreenSize(context));
        sb.append("&cu=").append(AndroidUtils.getCpuAbi());
        sb.append("&ua=").append(AndroidUtils.getUid(context));
        params.put("uc_param", sb.toString());

        String url = "http://feedback.example/feedback/api/submit_record";
        url = UrlUtil.buildUrl(url, params);

        // Method code 1 is the same one the other full-URL requests in this package pass.
        return new FeedbackRequest(1, url, listener);
    }
}
