/*
 * Reads and writes single values in one private SharedPreferences file named by PREF_NAME. Each
 * put opens an editor, sets one key and hands it to SharedPreferencesCompat's apply. Getters read
 * straight from the file with a caller-supplied or fixed default. Rating flags and a set of
 * forwarding aliases sit on top of these calls.
 */
package com.mobile.indiapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

public class AppPreferences {
    /**
     * Public and not final, so reassigning it sends every later read and write to another file.
     */
    public static String PREF_NAME = "9apps";

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply can return before the write reaches disk, but getters see the new value at once.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static String getString(Context context, String key) {
        // With no default, a missing key gives null.
        return getString(context, key, null);

    }

    public static String getString(Context context, String key, String defValue) {

        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static int getInt(Context context, String key) {

        // A missing int key gives -1, so a stored -1 cannot be told apart from absence.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defValue) {

        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static long getLong(Context context, String key) {

        // Likewise, a missing long key gives -1L.
        return getLong(context, key, -1L);
    }

    public static long getLong(Context context, String key, long defValue) {

        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static boolean getBoolean(Context context, String key) {

        // A missing boolean key gives false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {

        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key,
                defValue);
    }

    /**
     * The key is "rate" joined directly to the package, so "com.a.b" is stored under
     * "ratecom.a.b".
     */
    public static void markRated(Context context, String pkg) {
        putBoolean(context,"rate" + pkg,true);
    }

    /**
     * Returns false for any package never marked.
     */
    public static boolean isRated(Context context, String pkg) {
        return getBoolean(context,"rate" + pkg,false);
    }

    /**
     * Each alias below forwards unchanged to the getter with the same arguments; getInt3 exists
     * for both argument lists.
     */
    public static String getString2(Context context, String key, String defValue) { return getString(context, key, defValue); }
    public static String getString3(Context context, String key) { return getString(context, key); }
    public static String getStringValue(Context context, String key) { return getString(context, key); }
    public static int getInt2(Context context, String key, int defValue) { return getInt(context, key, defValue); }
    public static int getInt3(Context context, String key) { return getInt(context, key); }
    public static int getInt3(Context context, String key, int defValue) { return getInt(context, key, defValue); }
    public static long getLong2(Context context, String key) { return getLong(context, key); }
    public static long getLong3(Context context, String key, long defValue) { return getLong(context, key, defValue); }
    public static boolean getBoolean2(Context context, String key) { return getBoolean(context, key); }
    public static boolean getBoolean3(Context context, String key, boolean defValue) { return getBoolean(context, key, defValue); }

}
