/*
 * Builds and sends monitoring log uploads. buildLog wraps a log string in JSON with a "header"
 * string made of device, app and network fields. createRequest sends such a body to the monitor
 * endpoint with encryption on and network-only caching. parseResponse reports success only when
 * the reply's code field is 200.
 */
package com.mobile.indiapp.request;

import android.content.Context;
import android.os.Build;

import okhttp3.Response;
import okhttp3.CacheControl;

import com.mobile.indiapp.manager.NetworkHelper;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.ChannelInfo;
import com.mobile.indiapp.util.ChannelUtil;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.Logger;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UaeStatRequest extends BaseAppRequest<Boolean> {

    public UaeStatRequest(Builder builder) {
        super(builder);
    }

    public static UaeStatRequest createRequest(String log, BaseRequestWrapper.ResponseListener<Boolean> respListener) {
        // FORCE_NETWORK stops a cached reply from answering the upload.
        UaeStatRequest request = new Builder()
                .suffixUrl("/stat/monitor")
                .method(2)
                .body(log)
                .cache(CacheControl.FORCE_NETWORK)
                .encrypt(true)
                .listener(respListener)
                .build(UaeStatRequest.class);

        return request;
    }

    @Override
    protected Boolean parseResponse(Response response, String data) {
        // A null or non-JSON reply throws inside the try and ends up as false. A JSON reply
        // without "code" reads as 0, which is also false.
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            return (code == 200 ? true : false);
        } catch (Exception e) {
        }
        return false;
    }

    public static String buildLog(Context context, String log) {
        //Header
        Map<String, String> logIndex = new TreeMap<String, String>();
        logIndex.put("app", ChannelInfo.getBid());
        logIndex.put("ch", ChannelInfo.getChannel());
        logIndex.put("ch_code", ChannelUtil.getChannelCode(context));
        logIndex.put("imei", AndroidUtils.getImei(context));
        logIndex.put("imsi", AndroidUtils.getImsi(context));
        logIndex.put("sid", AndroidUtils.getUid(context));
        logIndex.put("mac", AndroidUtils.getMacAddress(context));
        logIndex.put("ver", AndroidUtils.getVersionName(context));
        logIndex.put("vercode", String.valueOf(AndroidUtils.getVersionCode(context)));
        logIndex.put("lang", Locale.getDefault().getLanguage());
        logIndex.put("ua", Build.MODEL);
        logIndex.put("osver", Build.VERSION.RELEASE);
        logIndex.put("net", NetworkHelper.getInstance().getNetworkType());
        logIndex.put("scr", DisplayUtils.getScreenSize(context));
        logIndex.put("sitetype", "050");

        //头部数据
        StringBuilder header = new StringBuilder();
        header.append("app_id=YOUR_APP_ID");
        Set<Map.Entry<String, String>> _set = logIndex.entrySet();
        // Each pair is appended as a backtick and then key=value, e.g. an app_id pair followed by
        // "`app=X`ch=Y". A null value is written as the text "null" by StringBuilder.
        for (Map.Entry<String, String> entry : _set) {
            header.append("`");
            header.append(entry.getKey()).append("=").append(entry.getValue());
        }
        JSONObject jsonObject = new JSONObject();
        String body = "";
        try {
            jsonObject.put("header", header.toString());
            jsonObject.put("logs", log);
            body = jsonObject.toString();
            Logger.log("uae_tag", body);
        } catch (JSONException e) {
            // If building the JSON fails, the method returns an empty string instead of throwing.
            e.printStackTrace();
        }
        return body;
    }
}
