/*
 * Stores push messages in one SQLite table keyed by message id. Each whole message is serialized
 * to JSON by Gson, and its show time, lock-screen flag and end date are copied into columns.
 * Saving uses replace, so an existing id is overwritten. On read, the JSON is parsed back, and the
 * show time and flag columns then overwrite the parsed values. One lazily created instance is
 * shared, and its public methods synchronize on it.
 */
package com.mobile.indiapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.mobile.indiapp.bean.PushMessage2;
import com.mobile.indiapp.common.NineAppsApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The push messages, one row per message id: the message as JSON plus its show time and
 * lock-screen flag, which change after it is stored. Writes return 0 on success and -1 otherwise.
 */
public class PushMessageDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "push_message";
    private static PushMessageDatabase instance;
    private final Gson gson = new Gson();

    private PushMessageDatabase(Context context) {
        super(context, "push_message.db", null, 1);
    }

    /**
     * Created on the first call with NineAppsApplication's context. The method is synchronized, so
     * concurrent first calls still build only one instance.
     */
    public static synchronized PushMessageDatabase getInstance() {
        if (instance == null) {
            instance = new PushMessageDatabase(NineAppsApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // end_date is used only by deleteExpired; fromCursor does not read it back.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, content TEXT, "
                + "show_time INTEGER, is_screen_showed INTEGER, end_date INTEGER)");
    }

    /**
     * The schema version is 1 and nothing migrates, so a higher version passed to the constructor
     * would leave the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes all messages in one transaction. If any replace returns -1, the method returns before
     * marking success, so endTransaction rolls back every row written so far. Elements must be
     * PushMessage2 or the cast throws, which also rolls back. An empty list returns 0.
     */
    public synchronized int batchInsert(List messages) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object message : messages) {
                if (db.replace(TABLE, null, toValues((PushMessage2) message)) == -1) {
                    return -1;
                }
            }
            db.setTransactionSuccessful();
            return 0;
        } finally {
            db.endTransaction();
        }
    }

    public synchronized int save(PushMessage2 message) {
        // A single replace with no transaction. It overwrites any row that has the same id.
        return getWritableDatabase().replace(TABLE, null, toValues(message)) == -1 ? -1 : 0;
    }

    /**
     * Returns null both when no row has the id and when the row's JSON parses to null.
     */
    public synchronized PushMessage2 queryById(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized List<PushMessage2> queryAll() {
        List<PushMessage2> list = new ArrayList<PushMessage2>();
        // Rows come back in ascending id order. Rows whose content parses to null are skipped.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                PushMessage2 message = fromCursor(cursor);
                if (message != null) {
                    list.add(message);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized int updateShowTime(int id, long showTime) {
        ContentValues values = new ContentValues();
        values.put("show_time", showTime);
        return update(id, values);
    }

    public synchronized int updateScreenShowed(int id, int screenShowed) {
        ContentValues values = new ContentValues();
        values.put("is_screen_showed", screenShowed);
        return update(id, values);
    }

    /**
     * Deletes the messages whose end date has passed.
     */
    public synchronized int deleteExpired(long now) {
        // Uses strictly less than, so a message whose end_date equals now is kept. The method
        // returns 0 whatever number of rows is deleted.
        getWritableDatabase().delete(TABLE, "end_date < ?", new String[]{String.valueOf(now)});
        return 0;
    }

    private int update(int id, ContentValues values) {
        int rows = getWritableDatabase().update(TABLE, values, "id = ?",
                new String[]{String.valueOf(id)});
        // No matching row counts as failure, so an unknown id returns -1.
        return rows > 0 ? 0 : -1;
    }

    private ContentValues toValues(PushMessage2 message) {
        ContentValues values = new ContentValues();
        values.put("id", message.getId());
        // The JSON holds the whole object, including the fields also copied to columns. On read,
        // those column values win.
        values.put("content", gson.toJson(message));
        values.put("show_time", message.getShowTime());
        values.put("is_screen_showed", message.getIsScreenShowed());
        values.put("end_date", message.getEndDate());
        return values;
    }

    private PushMessage2 fromCursor(Cursor cursor) {
        PushMessage2 message = gson.fromJson(cursor.getString(cursor.getColumnIndex("content")),
                PushMessage2.class);
        // If the content column is null, Gson returns null, and the column values are not applied.
        if (message != null) {
            message.setShowTime(cursor.getLong(cursor.getColumnIndex("show_time")));
            message.setIsScreenShowed(cursor.getInt(cursor.getColumnIndex("is_screen_showed")));
        }
        return message;
    }
}
