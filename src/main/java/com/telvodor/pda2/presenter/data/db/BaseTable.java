/*
 * Base for SQLite table classes that share the GoodsSearchDbHelper instance. Subclasses supply
 * create and upgrade SQL and reach the database through readableDb and writableDb. nullToEmpty
 * turns null into "" so that values can be bound as strings.
 */
package com.telvodor.pda2.presenter.data.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvodor.pda2.presenter.data.GoodsSearchDbHelper;

public abstract class BaseTable {

    private SQLiteOpenHelper dbHelper;

    public BaseTable() {
        this.dbHelper = GoodsSearchDbHelper.requireInstance();
    }

    public abstract void create(SQLiteDatabase db);

    public abstract void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public final SQLiteDatabase readableDb() {
        return dbHelper.getReadableDatabase();
    }

    public final SQLiteDatabase writableDb() {
        return dbHelper.getWritableDatabase();
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
