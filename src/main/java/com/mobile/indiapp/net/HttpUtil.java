/*
 * Builds the query strings, headers and bodies that the app's HTTP requests carry.
 * buildAppParamsUrl joins a host prefix and a path, then appends device and build parameters from
 * buildAppCommonParams, with caller parameters laid over them; the gzip overload only adds a flag
 * first. Headers are built once and cached in a static map. MCC is read once, from a file on
 * external storage, when the class loads.
 */
package com.mobile.indiapp.net;

import android.os.Environment;
import android.text.TextUtils;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.manager.NetworkHelper;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.ChannelInfo;
import com.mobile.indiapp.util.ChannelUtil;
import com.mobile.indiapp.util.CipherUtil;
import com.mobile.indiapp.util.UrlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpUtil {
    public static final int SC_OK = 200;
    public static final String UTF_8 = "UTF-8";
    /**
     * Set once from getMcc when the class loads, so later edits to the file are not seen. It is
     * null when the file cannot be read, and every "mcc" parameter is then null.
     */
    public static final String MCC;
    private static final String NEED_GZIP = "2";
    private static final String NOT_NEED_GZIP = "0";
    private static Map<String, String> mHeaders;

    static {
        MCC = getMcc();
    }

    /**
     * True only for a non-empty string longer than 1000 characters: 1000 characters gives false
     * and 1001 gives true.
     */
    public static boolean needZip(String param) {
        return !TextUtils.isEmpty(param) && param.length() > 1000;
    }

    public static String buildAppParamsUrl(String prefix, String url, Map<String, String> params) {
        // A null or empty prefix falls back to the application's server host.
        if (TextUtils.isEmpty(prefix)) {
            prefix = NineAppsApplication.getServerHost();
        }

        url = prefix + url;

        Map<String, String> commonParams = buildAppCommonParams();
        if (params != null) {
            // Caller entries go in after the common ones, so a caller key such as "v" replaces the
            // common "2".
            commonParams.putAll(params);
        }
        return UrlUtil.buildUrlWithParams(url, commonParams);
    }

    /**
     * Puts "gzip" into the caller's own map, so that map keeps the entry after the call. Only a
     * null map is replaced by a new one.
     */
    public static String buildAppParamsUrl(String prefix, String url, Map<String, String> params, boolean hasGzip) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (hasGzip) {
            params.put("gzip", NEED_GZIP);
        } else {
            params.put("gzip", NOT_NEED_GZIP);
        }
        return buildAppParamsUrl(prefix, url, params);
    }


    /**
     * In JSON mode a null map gives "{}". Otherwise each entry becomes key=value plus a backtick,
     * so {a=1, b=2} gives "a=1`b=2`" in the map's iteration order, and a null map gives "". A pair
     * the JSON object rejects is logged and skipped.
     */
    public static String buildParamsString(Map<String, String> params, boolean isJson) {
        String commonParams = "";
        JSONObject jsonParams = new JSONObject();
        if (isJson) {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    try {
                        jsonParams.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            commonParams = jsonParams.toString();
        } else {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    commonParams = commonParams + entry.getKey() + "=" + entry.getValue() + "`";
                }
            }
        }

        return commonParams;
    }

    public static Map<String, String> buildCommonHeader() {
        // The first built map is kept in mHeaders, and that same instance is returned on later
        // calls. A change a caller makes to it therefore reaches every later caller.
        if (mHeaders != null && !mHeaders.isEmpty()) {
            return mHeaders;
        }
        Map<String, String> headers = new HashMap<String, String>();

        headers.put(
                "User-Agent",
                "ANDROID/9AppsClient/"
                        + AndroidUtils.getVersionCode(NineAppsApplication.getAppContext())
                        + "/" + AndroidUtils.getVersionName(NineAppsApplication.getAppContext())
                        + "/" + ChannelInfo.getBid());
        headers.put("Accept-Encoding", "gzip");

        mHeaders = headers;

        return headers;
    }

    private static Map<String, String> buildAppCommonParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platformId", "1");
        params.put("app", ChannelInfo.getBid());
        params.put("um_ch", ChannelInfo.getChannel());
        params.put("versionName", String.valueOf(AndroidUtils.getVersionName(NineAppsApplication.getAppContext())));
        params.put("versionCode", String.valueOf(AndroidUtils.getVersionCode(NineAppsApplication.getAppContext())));

        params.put("gp", ChannelUtil.isGooglePlayChannel(NineAppsApplication.getAppContext()) ? "1" : "0");
        params.put("mcc", MCC);
        params.put("langCode", Locale.getDefault().getLanguage());
        params.put("v", "2");

        params.put("newUser", AndroidUtils.isNewUser());
        params.put("netWorkType", NetworkHelper.getInstance().getNetworkType());

        params.put("isAdult", String.valueOf(AppPreferences.getInt(NineAppsApplication.getAppContext(), "KEY_ADULT", 0)));

        // "rnd" is added only when an IMEI is available. Its bytes, in the default charset, are
        // hashed, and characters 8 through 23 of the hash string are kept, so that string must
        // have at least 24 characters.
        String imei = AndroidUtils.getImei(NineAppsApplication.getAppContext());
        if (!TextUtils.isEmpty(imei)) {
            byte[] values = imei.getBytes();
            String imeiCipher = CipherUtil.hashString(values);
            String suffix = imeiCipher.substring(8, 24);
            params.put("rnd", suffix);
        }
        params.put("appPackageName", AndroidUtils.getPackageName2(NineAppsApplication.getAppContext()));

        return params;
    }

    // Reads an MCC override from mcc.txt on external storage; null if it cannot be read.
    private static String getMcc() {
        File file = new File(Environment.getExternalStorageDirectory(), "//mcc.txt");
        FileInputStream fis = null;
        String mcc = null;
        try {
            // Any failure, a missing file included, goes to the catch and returns null.
            fis = new FileInputStream(file);
            StringBuilder sb = new StringBuilder();
            byte[] buf = new byte[512];
            int read;
            while ((read = fis.read(buf)) > 0) {
                sb.append(new String(buf, 0, read));
            }

            // Only '\n' is removed, so a file ending in "\r\n" keeps the '\r'.
            mcc = sb.toString().replace("\n", "");
        } catch (Exception e) {
            return mcc;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                //ignore
            }
        }

        return mcc;
    }

    /**
     * params must be non-null. Every pair, the last one included, is followed by '&', so {q="a b"}
     * with "UTF-8" gives the bytes of "q=a+b&". An unsupported encoding name is rethrown as a
     * RuntimeException.
     */
    public static byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

}
