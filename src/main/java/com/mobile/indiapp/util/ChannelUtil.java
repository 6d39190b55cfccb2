package com.mobile.indiapp.util;

import android.content.Context;

/**
 * Channel state kept in preferences. A tag push sets code "30" (the Google Play build, which must
 * not download or update APKs itself) or "0" back; the registration check sets "2" on an
 * unrestricted install.
 */
public class ChannelUtil {

    public static final String KEY_CHANNEL_CODE = "key_channel_code";

    public static final String KEY_UPDATE_FLAG = "key_update_flag";

    public static final String CODE_DEFAULT = "0";

    public static final String CODE_GOOGLE_PLAY = "30";

    public static String getChannelCode(Context context) {
        // An unset code reads as "0", the default channel.
        return AppPreferences.getString(context, KEY_CHANNEL_CODE, CODE_DEFAULT);
    }

    public static void setChannel(Context context, String code) {
        AppPreferences.putString(context, KEY_CHANNEL_CODE, code);
    }

    /**
     * Records a new code unless a tag push has put the app in the Google Play channel.
     */
    public static void updateChannel(Context context, String code) {
        // Once the code is "30" this never changes it; only setChannel moves the app out of the
        // Google Play channel.
        if (!isGooglePlayChannel(context)) {
            setChannel(context, code);
        }
    }

    public static void setUpdateFlag(Context context, String flag) {
        AppPreferences.putString(context, KEY_UPDATE_FLAG, flag);
    }

    public static boolean isGooglePlayChannel(Context context) {
        return CODE_GOOGLE_PLAY.equals(getChannelCode(context));
    }

    public static boolean isGpChannel(Context context) {
        return isGooglePlayChannel(context);
    }

    public static boolean isRestrictedChannel(Context context) {
        return isGooglePlayChannel(context);
    }

    public static boolean shouldHideSaveSize(Context context) {
        return isGooglePlayChannel(context);
    }

    public static boolean shouldOpenGooglePlay(Context context) {
        return isGooglePlayChannel(context);
    }

    /**
     * The only check that holds outside the Google Play channel, since that build must not update
     * APKs itself.
     */
    public static boolean shouldCheckUpdate(Context context) {
        return !isGooglePlayChannel(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifi(context);
    }
}
