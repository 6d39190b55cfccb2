/*
 * Builds and reads query strings. buildUrl appends encoded key=value pairs, adding '?' or '&' only
 * where needed; getUrlParam finds the first parameter whose name matches exactly, case included,
 * between '?' and '#', and decodes its value.
 */
package com.mobile.indiapp.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtil {

    private static String encode(String s) {
        try {
            // URLEncoder applies form encoding, so a space becomes '+'; a null value is sent as
            // empty, so {q=null} appends "q=".
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Appends the parameters, URL-encoded, to the query of the url.
     */
    public static String buildUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            // With no parameters the url comes back as given, even when it is null.
            return url;
        }
        // A null url starts an empty builder, so the result then begins with "?".
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        boolean hasQuery = sb.indexOf("?") >= 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            char last = sb.length() > 0 ? sb.charAt(sb.length() - 1) : 0;
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (last != '?' && last != '&') {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    public static String buildUrlWithParams(String url, Map<String, String> params) {
        return buildUrl(url, params);
    }

    /**
     * The decoded value of a query parameter, or def when the url has none by that name.
     */
    public static String getUrlParam(String url, String key, String def) {
        if (url == null || key == null) {
            return def;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return def;
        }
        // Everything after the first '?' is the query, and any fragment after '#' is cut off.
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without '=' is a name with an empty value, so "?flag" gives "" for flag, not
            // def.
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            // The first match wins; later repeats of the name are ignored.
            if (key.equals(name)) {
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                try {
                    // decode turns '+' into a space and %XX escapes into characters; a malformed
                    // escape makes it throw, and the raw text is returned instead.
                    return URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    return value;
                }
            }
        }
        return def;
    }

    public static String getParam(String url, String key, String def) {
        return getUrlParam(url, key, def);
    }
}
