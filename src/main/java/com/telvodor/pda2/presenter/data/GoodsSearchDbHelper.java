/*
 * Opens the goods_db SQLite database at schema version 3 and builds or migrates its tables through
 * the BaseTable classes named in tableCreators. SQLiteOpenHelper calls onCreate for a new database
 * and onUpgrade when the stored version is lower. Each listed class is instantiated by reflection
 * and given the database. getInstance(context) must run once before requireInstance, which
 * otherwise throws.
 */
package com.telvodor.pda2.presenter.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telvodor.pda2.presenter.data.db.BaseTable;
import com.telvodor.pda2.presenter.data.db.GoodsTable;

public class GoodsSearchDbHelper extends SQLiteOpenHelper {

    private static volatile GoodsSearchDbHelper instance;

    /**
     * The names are loaded with Class.forName, so each must be a BaseTable subclass with an
     * accessible no-argument constructor. Both onCreate and onUpgrade walk this same list in
     * order.
     */
    private static final String[] tableCreators = new String[]{
            GoodsTable.class.getName(),
    };

    private GoodsSearchDbHelper(Context context) {
        super(context, "goods_db", null, 3);
    }

    public static GoodsSearchDbHelper requireInstance() {
        if (instance == null) {
            throw new IllegalStateException("GoodsSearchHelper must be init() first!");
        }
        return instance;
    }

    public static GoodsSearchDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (GoodsSearchDbHelper.class) {
                if (instance == null) {
                    instance = new GoodsSearchDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("GoodsSearchHelper", "onCreate: " + db);
        for (String tableCreator : tableCreators) {
            BaseTable table;
            try {
                table = (BaseTable) Class.forName(tableCreator).newInstance();
                table.create(db);
                Log.i("GoodsSearchHelper", "onCreate: create table success");
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrown so that a table which cannot be built or migrated fails the open,
                // rather than leaving the database without it.
                throw new RuntimeException(e);
            }
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("GoodsSearchHelper", "onUpgrade: ");
        for (String tableCreator : tableCreators) {
            BaseTable table;
            try {
                table = (BaseTable) Class.forName(tableCreator).newInstance();
                table.upgrade(db, oldVersion, newVersion);
                Log.i("GoodsSearchHelper", "onUpgrade: success");
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }
}
