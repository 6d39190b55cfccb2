/*
 * Gives SQLite helpers a shared way to open the writable database and to add a column to a table
 * only when that column is missing. Because of that check, repeating the call does not fail on a
 * duplicate column.
 */
package com.mobile.indiapp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper that keeps its writable database in {@link #database}.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    protected SQLiteDatabase database;

    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SQLiteDatabase openDatabase() {
        return getWritableDatabase();
    }

    /**
     * Adds the column to the table unless the table already has it.
     */
    public void addColumnIfNotExists(SQLiteDatabase db, String table, String column, String type) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                // The comparison ignores case, as SQLite does for column names.
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Table, column and type are concatenated into the SQL as given, so they must be plain
        // identifiers and a type name.
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }
}
