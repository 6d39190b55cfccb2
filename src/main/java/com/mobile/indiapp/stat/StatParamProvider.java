/*
 * Supplies values for the statistics parameter names that AppStatConfig.init registers. WaEntry
 * calls getParam with a name and gets back a string built from build info, device utilities,
 * channel data or the clock. The two collect methods list which names are priority and which are
 * regular. All three must stay aligned with the arrays in init, since a name with no branch in
 * getParam yields null.
 */
package com.mobile.indiapp.stat;

import android.os.Build;

import com.mobile.indiapp.manager.NetworkHelper;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.ChannelInfo;
import com.mobile.indiapp.util.DisplayUtils;
import com.wa.base.wa.WaEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

class StatParamProvider extends WaEntry.ParamProvider {
    /**
     * Held only for its context field, which the device-dependent lookups below need.
     */
    final AppStatConfig owner;
    StatParamProvider(AppStatConfig owner) {
        this.owner=owner;
    }

    @Override
    public String getParam(String s) {
        // Stays null for a name that matches no branch, and whatever a helper returns is passed on
        // unchanged.
        String ret = null;
        if ("ver".equals(s))
            ret = AndroidUtils.getVersionName(owner.context);
        else if ("tm".equals(s)) {
            long time = System.currentTimeMillis();
            Date date = new Date(time);
            // tm is local time in the default time zone, formatted as yyyy-MM-dd HH:mm:ss. A new
            // formatter is made on each call, so concurrent callers share no SimpleDateFormat
            // state.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ret = format.format(date);
        } else if ("network".equals(s)) {
            ret = NetworkHelper.getInstance().getNetworkType();
        } else if ("mac".equals(s)) {
            ret = AndroidUtils.getMacAddress(owner.context);
        } else if ("bid".equals(s))
            ret = ChannelInfo.getBid();
        else if ("ch".equals(s))
            ret = ChannelInfo.getChannel();
        else if ("imei".equals(s))
            ret = AndroidUtils.getImei(owner.context);
        else if ("sn".equals(s) || "sid".equals(s))
            ret = AndroidUtils.getUid(owner.context);
        else if ("band".equals(s))
            ret = Build.BRAND;
        else if ("model".equals(s))
            ret = Build.MODEL;
        else if ("manufacturer".equals(s))
            ret = Build.MANUFACTURER;
        else if ("rom".equals(s))
            ret = Build.MANUFACTURER;
        else if ("cpu_abi".equals(s))
            ret = AndroidUtils.getCpuAbi();
        else if ("verCode".equals(s))
            ret = String.valueOf(AndroidUtils.getVersionCode(owner.context));
        else if ("osver".equals(s))
            ret = Build.VERSION.RELEASE;
        else if ("sdk".equals(s))
            ret = Build.VERSION.CODENAME;
        else if ("sdkInt".equals(s))
            ret = String.valueOf(Build.VERSION.SDK_INT);
        else if ("lang".equals(s))
            ret = Locale.getDefault().getLanguage();
        else if ("cc".equals(s))
            ret = AndroidUtils.getCountryCode(owner.context);
        else if ("imsi".equals(s))
            ret = AndroidUtils.getImsi(owner.context);
        else if ("width".equals(s))
            ret = String.valueOf(DisplayUtils.getScreenWidth(owner.context));
        else if ("height".equals(s))
            ret = String.valueOf(DisplayUtils.getScreenHeight(owner.context));
        else if ("islowDevice".equals(s))
            ret = String.valueOf(AndroidUtils.isLowRamDevice(owner.context));
        else if ("buildType".equals(s))
            ret = "release";
        else if ("flavor".equals(s))
            ret = "gp";
        else if ("memory".equals(s))
            ret = String.valueOf(AndroidUtils.getTotalMemory(owner.context));
        // Several names share a source: sn and sid both use getUid, manufacturer and rom both use
        // Build.MANUFACTURER, and imei matches AppStatConfig.getDeviceId. buildType and flavor are
        // fixed strings whatever the running build.
        return ret;
    }

    @Override
    public void collectPriorityParams(HashMap<String, Integer> hashMap) {
        // All 24 priority names map to 1. The set mirrors priorityParamNameList in
        // AppStatConfig.init, so adding a name means updating both places and adding a getParam
        // branch.
        hashMap.put("ver", 1);
        hashMap.put("bid", 1);
        hashMap.put("ch", 1);
        hashMap.put("imei", 1);
        hashMap.put("sn", 1);
        hashMap.put("sid", 1);
        hashMap.put("band", 1);
        hashMap.put("model", 1);
        hashMap.put("manufacturer",1);
        hashMap.put("rom",1);
        hashMap.put("cpu_abi", 1);
        hashMap.put("verCode", 1);
        hashMap.put("osver", 1);
        hashMap.put("sdk", 1);
        hashMap.put("sdkInt", 1);
        hashMap.put("lang", 1);
        hashMap.put("cc", 1);
        hashMap.put("imsi", 1);
        hashMap.put("width", 1);
        hashMap.put("height", 1);
        hashMap.put("islowDevice", 1);
        hashMap.put("buildType", 1);
        hashMap.put("flavor", 1);
        hashMap.put("memory", 1);
    }

    @Override
    public void collectParams(HashMap<String, Integer> hashMap) {
        // Mirrors paramNameList in AppStatConfig.init: the per-event values tm, network and mac.
        hashMap.put("tm", 1);
        hashMap.put("network", 1);
        hashMap.put("mac", 1);
    }
}
