package com.mobile.indiapp.util;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.indiapp.common.NineAppsApplication;

/**
 * Build id and install channel sent with requests and statistics.
 */
public class ChannelInfo {

    public static final String BID = "mogen";

    public static final String DEFAULT_CHANNEL = "main";

    public static String getBid() {
        return BID;
    }

    /**
     * The offer channel read from the APK's META-INF marker, else the default one.
     */
    public static String getChannel() {
        Context context = NineAppsApplication.getAppContext();
        // A null app context or an empty stored code gives DEFAULT_CHANNEL.
        String channel = context == null ? null : AppPreferences.getString(context, "key_um_offer_ch_code");
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }
}
