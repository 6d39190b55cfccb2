/*
 * Shares typed configuration values across processes through a content provider. The static put
 * methods pack a type code (1 boolean, 2 int, 3 long, 4 string), a key and a value into
 * ContentValues and send them through update, which writes to ConfigStore. The static insert
 * methods send the same packing through insert. The provider answers by encoding the stored value,
 * or the given default, as the last segment of the returned URI. Every provider call first makes
 * sure ConfigLoader has loaded the store, and initClient runs before each static call.
 */
package com.mobile.indiapp.ipc;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.util.Logger;

public class ConfigProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.mobile.indiapp.ipc.config");

    /*
     * 实际返回的URI是content://com.mobile.indiapp.ipc.config/xxxx(xxxx为返回值), 
     * 而uriPrefixLength表示content://com.mobile.indiapp.ipc.config/部分的长度 
     */
    private static final int uriPrefixLength = CONTENT_URI.toString().length() + 1;

    /**
     * Held for the life of the process once acquired; only API levels 16 to 18 acquire it.
     */
    private static ContentProviderClient client = null;
    /**
     * Guards initialized and client, so concurrent first calls run the acquisition only once.
     */
    private static Object[] lock = new Object[] {};
    private static boolean initialized = false;

    private static ContentResolver getContentResolver2() {
        return NineAppsApplication.getInstance().getContentResolver();
    }

    @Override
    public boolean onCreate() {
        // Prepares the store when the provider is created; reads and writes also call
        // ensureLoaded.
        ConfigLoader.init();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logger.debug("Read - " + values.toString());

        ConfigLoader.ensureLoaded();

        StringBuilder builder = new StringBuilder();

        // The type code is unboxed here. A code other than 1 to 4 leaves the builder empty.
        int type = values.getAsInteger("type");
        if (type == 1) {
            builder.append(ConfigStore.getInstance().getBoolean(values.getAsString("key"), values.getAsBoolean("value")));
        } else if (type == 4) {
            String stored = ConfigStore.getInstance().getString(values.getAsString("key"), values.getAsString("value"));
            if (stored == null) {
                return null;
            }
            builder.append(stored);
        } else if (type == 2) {
            builder.append(ConfigStore.getInstance().getInt(values.getAsString("key"), values.getAsInteger("value")));
        } else if (type == 3) {
            builder.append(ConfigStore.getInstance().getLong(values.getAsString("key"), values.getAsLong("value")));
        }

        return Uri.parse(CONTENT_URI.toString() + "/" + builder.toString());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    /**
     * Serves writes by type code and reports one changed row whatever the type.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        Logger.debug("Write - " + values.toString());

        ConfigLoader.ensureLoaded();

        int type = values.getAsInteger("type");
        if (type == 1) {
            ConfigStore.getInstance().putBoolean(values.getAsString("key"), values.getAsBoolean("value"));
        } else if (type == 4) {
            ConfigStore.getInstance().putString(values.getAsString("key"), values.getAsString("value"));
        } else if (type == 2) {
            ConfigStore.getInstance().putInt(values.getAsString("key"), values.getAsInteger("value"));
        } else if (type == 3) {
            ConfigStore.getInstance().putLong(values.getAsString("key"), values.getAsLong("value"));
        }
        return 1;
    }

    /**
     * Runs its body once per process. initialized is set before the version check, so on other API
     * levels later calls return at once without acquiring.
     */
    private static void initClient() {

        synchronized (lock) {
            if (initialized) {
                return;
            }
            initialized = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                client = getContentResolver2().acquireContentProviderClient(CONTENT_URI);
            }
        }
    }

    /*
     * 存储布尔值
     */
    public static void putBoolean(String key, boolean value) {

        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(1));
        values.put("key", key);
        values.put("value", value);

        // Each public method calls initClient before its resolver call.
        initClient();

        getContentResolver2().update(CONTENT_URI, values, null, null);
    }

    /*
     * 存储长整型值
     */
    public static void putLong(String key, long value) {

        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(3));
        values.put("key", key);
        values.put("value", value);

        initClient();

        getContentResolver2().update(CONTENT_URI, values, null, null);
    }

    /*
     * 存储整型值
     */
    public static void putInt(String key, int value) {

        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(2));
        values.put("key", key);
        values.put("value", value);

        initClient();

        getContentResolver2().update(CONTENT_URI, values, null, null);
    }

    /*
     * 存储字符串值
     */
    public static void putString(String key, String value) {

        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(4));
        values.put("key", key);
        values.put("value", value);

        initClient();

        getContentResolver2().update(CONTENT_URI, values, null, null);
    }

    /*
     * 获取长整型值
     */
    public static long insertLong(String key, long value) {

        initClient();

        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(3));
        values.put("key", key);
        values.put("value", value);

        // insert is used for reads because it is the provider call that hands a value, a Uri, back
        // to the caller.
        Uri uri = getContentResolver2().insert(CONTENT_URI, values);

        // A null result falls back to the caller's default.
        if (uri == null) {
            return value;
        } else {
            // Everything after the prefix is parsed, so insertLong("k", 0) with 42 stored parses
            // "42" into 42.
            return Long.valueOf(uri.toString().substring(uriPrefixLength)).longValue();
        }

    }

    /*
     * 获取布尔值
     */
    public static boolean insertBoolean(String key, boolean value) {

        initClient();

        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(1));
        values.put("key", key);
        values.put("value", value);

        Uri uri = getContentResolver2().insert(CONTENT_URI, values);

        if (uri == null) {
            return value;
        } else {
            // Boolean.valueOf yields true only for the text "true", ignoring case; any other
            // suffix gives false.
            return Boolean.valueOf(uri.toString().substring(uriPrefixLength)).booleanValue();
        }

    }

    /*
     * 获取整型值
     */
    public static int insertInt(String key, int value) {

        initClient();

        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(2));
        values.put("key", key);
        values.put("value", value);

        Uri uri = getContentResolver2().insert(CONTENT_URI, values);

        if (uri == null) {
            return value;
        } else {
            // The suffix is the provider's integer text, such as "-3", which parses back to -3.
            return Integer.valueOf(uri.toString().substring(uriPrefixLength)).intValue();
        }

    }

    /*
     * 如果返回null 则返回 value
     */
    public static String insertString(String key, String value) {

        initClient();

        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(4));
        values.put("key", key);
        values.put("value", value);

        Uri uri = getContentResolver2().insert(CONTENT_URI, values);

        if (uri == null) {
            return value;
        } else {
            // A null string is answered with a null URI, so the default is returned above.
            return String.valueOf(uri.toString().substring(uriPrefixLength));
        }

    }
}
