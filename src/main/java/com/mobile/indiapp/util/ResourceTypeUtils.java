/*
 * Maps a url to a type number by the ending of its lower-cased file name, checking image, audio,
 * video, zip and .so endings in turn, and falls back to 0 when the name is missing or matches
 * none.
 */
package com.mobile.indiapp.util;

import java.util.Locale;

/**
 * Download resource types (as in DownloadFileUtils.getDownloadDirByType) guessed from a url's
 * file extension: 0 app, 2 wallpaper, 4 music, 5 video, 8 app data, 9 native library.
 */
public class ResourceTypeUtils {

    public static int resolveType(String url) {
        String name = FileUtils.getFileNameFromUrl(url);
        if (name == null) {
            return 0;
        }
        // Locale.US keeps lower-casing stable on devices with a Turkish locale, where "I" would
        // otherwise become a dotless i; "PHOTO.JPG" becomes "photo.jpg" and resolves to 2.
        name = name.toLowerCase(Locale.US);
        // Only the end of the name counts, so "song.mp3.zip" resolves to 8.
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
            return 2;
        }
        if (name.endsWith(".mp3") || name.endsWith(".m4a") || name.endsWith(".aac") || name.endsWith(".ogg")) {
            return 4;
        }
        if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".flv") || name.endsWith(".mkv")) {
            return 5;
        }
        if (name.endsWith(".zip")) {
            return 8;
        }
        if (name.endsWith(".so")) {
            return 9;
        }
        return 0;
    }

    public static int getResType(String url) {
        return resolveType(url);
    }
}
