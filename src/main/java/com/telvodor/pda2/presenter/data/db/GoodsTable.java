/*
 * Stores scanned goods in a SQLite table where each barcode is unique. saveGoods inserts a row
 * only for a new barcode and returns the row id either way. findByBarcode rebuilds a Goods from a
 * row by column position, and clearGoods empties the table. create and upgrade receive the
 * database handle during schema setup.
 */
package com.telvodor.pda2.presenter.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.log.FileLogger;
import com.telvodor.pda2.library.bean.Goods;

public class GoodsTable extends BaseTable {
    @Override
    public void create(SQLiteDatabase db) {
        // findByBarcode reads columns by index, with _id at 0 and spec_id at 12, so adding or
        // moving a column here shifts every index there. The unique barcode constraint backs the
        // duplicate check in saveGoods.
        String sql = "create table if not exists goods(" +
                "_id Integer primary key not null," +
                "spec_no text not null," +
                "name text," +
                "short_name text," +
                "spec_name text," +
                "spec_code text," +
                "goods_no text," +
                "barcode text unique not null," +
                "position_no text," +
                "img_url text," +
                "is_sn_enable Integer," +
                "num text default \'1\'," +
                "spec_id text" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Only the step from version 2 to 3 keeps the table, adding spec_id and deleting all
            // rows; any other pair drops and recreates it. A failure is logged and swallowed, so
            // the upgrade goes on.
            if (oldVersion == 2 && newVersion == 3) {
                db.execSQL("ALTER TABLE goods ADD spec_id text");
                db.execSQL("DELETE FROM goods");
            } else {
                db.execSQL("drop table if exists goods");
                create(db);
            }
        } catch (Exception e) {
            FileLogger.log("GoodsCacheTable", "onUpgrade: recreate goods table faild:" + e);
        }
    }


    public void clearGoods() {
        SQLiteDatabase db = writableDb();
        db.execSQL("delete from goods");
    }

    public long saveGoods(String barcode, Goods goods) {
        SQLiteDatabase db = writableDb();
        // An existing barcode returns its _id without touching the stored row, so saving newer
        // data for the same barcode keeps the old values.
        Cursor c = db.rawQuery("select _id from goods where barcode=?", new String[]{barcode});
        if (c.moveToFirst()) {
            long existId = c.getInt(0);
            c.close();
            return existId;
        }
        c.close();

        db.beginTransaction();
        long id = 0;
        try {
            String sql = "insert into goods(spec_no,name,short_name,spec_name,spec_code,goods_no,barcode,position_no,img_url,is_sn_enable,num,spec_id) values(?,?,?,?,?,?,?,?,?,?,?,?)";
            SQLiteStatement ps = db.compileStatement(sql);
            // Every value is bound as text, since bindAllArgsAsStrings rejects null: nulls become
            // "", and is_sn_enable goes in as its decimal string, e.g. 1 becomes "1".
            ps.bindAllArgsAsStrings(new String[]{nullToEmpty(goods.spec_no), nullToEmpty(goods.goods_name),
                    nullToEmpty(goods.short_name), nullToEmpty(goods.spec_name), nullToEmpty(goods.spec_code),
                    nullToEmpty(goods.goods_no), nullToEmpty(barcode), nullToEmpty(goods.position_no), nullToEmpty(goods.img_url),
                    nullToEmpty(String.valueOf(goods.is_sn_enable)), nullToEmpty(goods.num), nullToEmpty(goods.spec_id)});
            try {
                // executeInsert returns the new row id, or -1 if no row was inserted; the
                // statement is closed even if it throws.
                id = ps.executeInsert();
            } finally {
                ps.close();
            }
            db.setTransactionSuccessful();

        } finally {
            // endTransaction commits only after setTransactionSuccessful has run; otherwise the
            // insert is rolled back and the exception propagates.
            db.endTransaction();
        }
        FileLogger.logInfo("insert new id:" + id);
        return id;
    }

    public Goods findByBarcode(String barcode) {
        try {
            SQLiteDatabase db = readableDb();

            Cursor cursor = db.rawQuery("select * from goods where barcode=?", new String[]{barcode});
            // Any exception while querying or reading prints its stack trace and returns null, the
            // same result as no match.
            if (cursor == null)
                return null;
            if (cursor.moveToFirst()) {
                Goods info = new Goods();
                info.spec_no = cursor.getString(1);
                info.goods_name = cursor.getString(2);
                info.short_name = cursor.getString(3);
                info.spec_name = cursor.getString(4);
                info.spec_code = cursor.getString(5);
                info.goods_no = cursor.getString(6);
                info.barcode = cursor.getString(7);
                info.position_no = cursor.getString(8);
                info.img_url = cursor.getString(9);
                // is_sn_enable is read back as an int, the reverse of the string form bound in
                // saveGoods.
                info.is_sn_enable = cursor.getInt(10);
                info.num = cursor.getString(11);
                info.spec_id = cursor.getString(12);

                cursor.close();
                return info;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
