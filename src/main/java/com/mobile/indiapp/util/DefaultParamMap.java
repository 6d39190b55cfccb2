/*
 * Fills a plain HashMap with the extension-to-type pairs in its constructor, so each new instance
 * holds the full table and lookups are case sensitive.
 */
package com.mobile.indiapp.util;

import java.util.HashMap;

/**
 * File extension (lower case, no dot) to MIME type, for opening downloaded files.
 */
class DefaultParamMap extends HashMap<String, String> {

    DefaultParamMap() {
        // Keys must be lower case with no dot: a lookup with "APK" or ".apk" finds nothing, and
        // get returns null.
        put("apk", "application/vnd.android.package-archive");
        put("txt", "text/plain");
        put("htm", "text/html");
        put("html", "text/html");
        put("xml", "text/xml");
        put("pdf", "application/pdf");
        put("zip", "application/zip");
        put("jpg", "image/jpeg");
        // Aliases such as jpg and jpeg, or htm and html, each need their own entry; there is no
        // fallback between them.
        put("jpeg", "image/jpeg");
        put("png", "image/png");
        put("gif", "image/gif");
        put("bmp", "image/bmp");
        put("webp", "image/webp");
        put("mp3", "audio/x-mpeg");
        put("m4a", "audio/mp4a-latm");
        put("aac", "audio/aac");
        put("amr", "audio/amr");
        put("ogg", "audio/ogg");
        put("wav", "audio/x-wav");
        put("mid", "audio/midi");
        put("midi", "audio/midi");
        put("mp4", "video/mp4");
        put("3gp", "video/3gpp");
        put("avi", "video/x-msvideo");
        put("flv", "video/x-flv");
        put("mkv", "video/x-matroska");
        put("rmvb", "audio/x-pn-realaudio");
        put("wmv", "audio/x-ms-wmv");
    }
}
