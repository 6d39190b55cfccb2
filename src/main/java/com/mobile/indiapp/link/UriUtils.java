package com.mobile.indiapp.link;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tests on links and intent data. Internal links use the app's own scheme: SCHEME://Screen?params.
 */
public class UriUtils {

    public static final String SCHEME = "nineapps";

    public static final String HOST_SILENT_INSTALL = "SilentInstall";

    /**
     * True for a null uri or one with no text.
     */
    public static boolean isEmpty(Uri uri) {
        return uri == null || TextUtils.isEmpty(uri.toString());
    }

    /**
     * Same test as isEmpty.
     */
    public static boolean isInvalid(Uri uri) {
        return isEmpty(uri);
    }

    public static boolean isInvalidUri(Uri uri) {
        return isEmpty(uri);
    }

    private static String schemeOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int colon = url.indexOf(':');
        return colon > 0 ? url.substring(0, colon).toLowerCase(Locale.US) : null;
    }

    /**
     * An http or https address with a host, such as "http://api.example.com".
     */
    public static boolean isValidUrl(String url) {
        String scheme = schemeOf(url);
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        // "http:foo" passes the scheme test but has no host, so it is rejected.
        return !TextUtils.isEmpty(Uri.parse(url).getHost());
    }

    public static boolean isMarketUri(String url) {
        return "market".equals(schemeOf(url));
    }

    /**
     * A link to a screen of this app (SCHEME://...).
     */
    public static boolean isLinkUri(String url) {
        // The scheme match ignores case, since schemeOf lowercases and SCHEME is lower-case.
        return SCHEME.equals(schemeOf(url));
    }

    public static boolean isInternalLink(String url) {
        return isLinkUri(url);
    }

    public static boolean isAppLink(String url) {
        return isLinkUri(url);
    }

    /**
     * Internal links carry the click statistic to the screen they open.
     */
    public static boolean needsStatParam(String url) {
        // Same test as isLinkUri, as are needsPositionParam and hasPositionTag.
        return isLinkUri(url);
    }

    /**
     * The statistic handed to an internal link gets the clicked position filled in.
     */
    public static boolean needsPositionParam(String url) {
        return isLinkUri(url);
    }

    public static boolean hasPositionTag(String url) {
        return needsPositionParam(url);
    }

    /**
     * SCHEME://SilentInstall?publicId=..., a request to download an app without showing it.
     */
    public static boolean isSilentInstallUri(String url) {
        return isLinkUri(url) && HOST_SILENT_INSTALL.equalsIgnoreCase(Uri.parse(url).getHost());
    }
}
