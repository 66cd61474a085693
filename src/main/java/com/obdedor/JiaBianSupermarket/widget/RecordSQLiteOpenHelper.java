/*
 * Opens the file temp.db at version 1; onCreate makes the records table the first time the
 * database is opened, and onUpgrade does nothing.
 */
package com.obdedor.JiaBianSupermarket.widget;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史: the database of past search terms, one table records(id, name).
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String NAME = "temp.db";
    /**
     * Raising this makes SQLite call onUpgrade, which leaves the schema unchanged.
     */
    private static final int VERSION = 1;

    public RecordSQLiteOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id, and name holds one search term of up to 200 characters.
        db.execSQL("create table records(id integer primary key autoincrement,name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
