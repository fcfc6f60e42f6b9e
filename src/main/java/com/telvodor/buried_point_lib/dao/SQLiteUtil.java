/*
 * Opens the click-analytics database once and shares one DaoSession through a single instance.
 */
package com.telvodor.buried_point_lib.dao;

import android.content.Context;

/**
 * Holds the one session on the click-analytics database.
 */
public class SQLiteUtil {

    private static final String DB_NAME = "buried_point.db";
    private static final SQLiteUtil INSTANCE = new SQLiteUtil();

    private DaoSession daoSession;

    public static SQLiteUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void initDb(Context context) {
        // Later calls keep the first session. The database helper is given the application context
        // so that it holds no activity.
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    /**
     * Null until initDb has run.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }
}
