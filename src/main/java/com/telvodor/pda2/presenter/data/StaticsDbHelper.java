/*
 * Keeps a per-user local SQLite store named "statics" for transfer tasks and their goods,
 * key/value preferences, and picking state: a sort order header, its stockout orders, pick goods
 * lines and a single-bill record. Most methods filter on the userId field, so setUserId must be
 * called before reading or writing a user's data. pick_goods holds several kinds of rows told
 * apart by the type column: type 0 rows become the order's goods collection, type 2 rows belong to
 * stockout orders through stockout_id, and type 3 rows are suite details attached to type 0 goods
 * when read back. getSortOrderDetail assembles the whole picking state from these tables, while
 * the insert and update methods write each piece back. Task rows link to goods rows through
 * goods.order_id, which holds the task id.
 */
package com.telvodor.pda2.presenter.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.bean.StockoutInfo;
import com.telvodor.pda2.library.bean.Task;

import app.log.FileLogger;
import app.util.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Schema version 24 is passed to SQLiteOpenHelper; opening with a higher version runs onUpgrade,
 * which wipes and recreates every table instead of migrating it.
 */
public class StaticsDbHelper extends SQLiteOpenHelper {

    /**
     * Owner id used by nearly every query and insert. It starts at 0, so rows written before
     * setUserId is called are stored under uid 0 and later reads see only the current value.
     */
    private int userId = 0;

    public StaticsDbHelper(Context context) {
        // Opens the database file "statics" with the default cursor factory. Raising the version
        // number here drops all local data through onUpgrade.
        super(context, "statics", null, 24);
    }

    /**
     * Removes the current user's goods rows whose order_id equals a task id. deleteTask calls it
     * so a task's goods are removed along with the task.
     */
    private void deleteGoodsByOrderId(int orderId) {
        getWritableDatabase().delete("goods", "uid = ? and order_id = ?",
                new String[]{String.valueOf(userId), String.valueOf(orderId)});
    }

    /**
     * Builds all seven tables. Used by onCreate for a fresh database and by onUpgrade after the
     * old tables are dropped. A column added here must also be added to every insert and select
     * below, because they name their columns explicitly and read them by position.
     */
    private void createTables(SQLiteDatabase db) {
        // date and time hold the two halves of one formatted timestamp, kept as zero-padded text
        // so getTasks can sort on them as strings.
        db.execSQL("create table task("
                + "id Integer primary key,"
                + "uid integer,"
                + "name varchar(50),"
                + "order_no varchar(15),"
                + "type int,"
                + "data text,"
                + "date char(10),"
                + "time char(10)"
                + ")");
        // order_id holds the id of a task row. There is no unique key, so updateTransferGoods
        // looks rows up by spec, positions and box before it decides between update and insert.
        db.execSQL("create table goods("
                + "id Integer primary key,"
                + "uid integer,"
                + "order_id Integer,"
                + "name varchar(255),"
                + "spec_no varchar(40),"
                + "from_position_no varchar(40),"
                + "to_position_no varchar(40),"
                + "expire_date char(20),"
                + "batch_no varchar(40),"
                + "box_no varchar(20),"
                + "transfer_out_num Integer,"
                + "remark varchar(255),"
                + "stock_num varchar(20),"
                + "spec_id varchar(40),"
                + "position_id varchar(40),"
                + "to_position_id varchar(40),"
                + "batch_id varchar(40),"
                + "box_id varchar(40)"
                + ")");
        // Only the select-then-write logic in the put*Pref methods keeps one row per uid and key;
        // no constraint enforces it. value is text and is read back either as an int or as a
        // string.
        db.execSQL("create table pref("
                + "id integer primary key,"
                + "uid integer,"
                + "`key` varchar(256),"
                + "value text)");

        // Quantities such as num and check_num are stored as text. The insert methods write
        // batch_id, batch_no and expire_date as "" in place of null, and the update and delete
        // methods compare against "", so both sides must keep that convention for rows to match.
        db.execSQL("create table pick_goods("
                + "id Integer primary key,"
                + "uid Integer,"
                + "spec_no varchar(40),"
                + "spec_id varchar(40),"
                + "spec_code varchar(40),"
                + "spec_name varchar(100),"
                + "goods_id varchar(40),"
                + "goods_no varchar(40),"
                + "goods_name varchar(255),"
                + "short_name varchar(255),"
                + "position_id varchar(40),"
                + "position_no varchar(20),"
                + "num varchar(40),"
                + "check_num varchar(40),"
                + "img_url varchar(1024),"
                + "barcode varchar(50),"
                + "stockout_id varchar(40),"
                + "isMarkOutOfStock int(40),"
                + "isMarkException int(40),"
                + "in_suite_num int(40),"
                + "cur_box_no int(40),"
                + "validity_days int(40),"
                + "shortage_num varchar(40),"
                + "type int(11),"
                + "is_suite Integer,"
                + "unit_name varchar(40),"
                + "skip_type varchar(10),"
                + "batch_id varchar(40),"
                + "batch_no varchar(40),"
                + "expire_date varchar(40),"
                + "aux_unit_name varchar(40),"
                + "base_ratio varchar(40),"
                + "out_target_num varchar(40)"
                + ")");
        // Boolean flags are stored as 1 or 0 integers and turned back into booleans with == 1 in
        // getSortOrderDetail.
        db.execSQL("create table pick_sort_order("
                + "id Integer primary key,"
                + "uid Integer,"
                + "car_no varchar(40),"
                + "picklist_no varchar(40),"
                + "picklist_seq_max int(11),"
                + "pick_type int(11),"
                + "skipped int(11),"
                + "mark_lack int(11),"
                + "picking_finished int(11),"
                + "current_goods_index int(11),"
                + "pick_finish_number int(11),"
                + "goon_after_force_finish int(11),"
                + "release_cart varchar(40),"
                + "need_print int(11),"
                + "need_exam int(11),"
                + "print_remark varchar(256),"
                + "batch_show int(11),"
                + "expire_date_show int(11)"
                + ")");
        // Each row's stockout_id is the key that groups its type-2 pick_goods rows when orders are
        // loaded.
        db.execSQL("create table pick_stockout_order("
                + "id Integer primary key,"
                + "uid Integer,"
                + "picklist_seq int(11),"
                + "finished_count int(11),"
                + "stockout_id varchar(40),"
                + "stockout_no varchar(40),"
                + "src_order_no varchar(40),"
                + "logistics_id int(11),"
                + "consign_status int(11),"
                + "logistics_print_status int(11),"
                + "opt_finished varchar(40),"
                + "remark varchar(40),"
                + "status int(11),"
                + "shortage int(11)"
                + ")");
        // clearUserData does not clear this table; rows leave it only through deleteOneBill or a
        // schema upgrade.
        db.execSQL("create table pick_one_bill("
                + "id Integer primary key,"
                + "uid Integer,"
                + "trade_no varchar(40),"
                + "stockout_id varchar(40),"
                + "logistics_name varchar(40),"
                + "logistics_no varchar(40),"
                + "date char(10),"
                + "time char(10)"
                + ")");
    }

    /**
     * Reads the current user's stockout orders in query order, then attaches goods from one
     * grouped read of type-2 pick_goods rather than one query per order. An order with no matching
     * goods gets a null goods_list, not an empty one.
     */
    private ArrayList<SortingOrder> loadStockoutOrders() {
        ArrayList<SortingOrder> orders = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT picklist_seq, finished_count, stockout_id, stockout_no, "
                        + "src_order_no, logistics_id, consign_status, "
                        + "logistics_print_status, opt_finished, remark, status,shortage"
                        + " FROM pick_stockout_order WHERE uid = ?",
                new String[]{String.valueOf(userId)});
        // moveToFirst returns false on an empty result, so the loop body runs only when at least
        // one row exists and an empty list is returned otherwise.
        if (cursor.moveToFirst()) {
            do {
                SortingOrder order = new SortingOrder();
                order.picklist_seq = cursor.getInt(0);
                order.finished_count = cursor.getInt(1);
                order.stockout_id = cursor.getString(2);
                order.stockout_no = cursor.getString(3);
                order.src_order_no = cursor.getString(4);
                order.logistics_id = cursor.getInt(5);
                order.consign_status = cursor.getInt(6);
                order.logistics_print_status = cursor.getInt(7);
                // opt_finished and shortage are stored as 1 for true. Any other stored value,
                // including 0 and NULL, reads as false.
                order.opt_finished = cursor.getInt(8) == 1;
                order.remark = cursor.getString(9);
                order.status = cursor.getInt(10);
                order.shortage = cursor.getInt(11) == 1;
                orders.add(order);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Goods are matched by stockout_id text. For example, an order with stockout_id "57"
        // receives the list built from every type-2 row of the user whose stockout_id is "57".
        Map<String, ArrayList<Goods>> goodsMap = loadGoodsByStockout();
        for (SortingOrder order : orders) {
            order.goods_list = goodsMap.get(order.stockout_id);
        }
        return orders;
    }

    /**
     * Groups type-2 pick_goods rows by stockout_id into a LinkedHashMap, keeping the first-seen
     * order of ids and the row order inside each list. Rows need not arrive sorted: a row whose id
     * was seen earlier but not on the previous row is appended to the existing list through the
     * map lookup.
     */
    private Map<String, ArrayList<Goods>> loadGoodsByStockout() {
        Map<String, ArrayList<Goods>> goodsMap = new LinkedHashMap<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT spec_no, spec_id, spec_code, spec_name, goods_id, "
                        + "goods_no, goods_name, short_name, position_id, position_no,"
                        + "num, check_num, img_url, barcode, isMarkOutOfStock, isMarkException, "
                        + "stockout_id, in_suite_num, cur_box_no,shortage_num, is_suite ,"
                        + "skip_type,  batch_id, batch_no, expire_date,aux_unit_name,base_ratio,out_target_num "
                        + "FROM pick_goods WHERE uid = ? AND type = 2",
                new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            String lastStockoutId = "";
            ArrayList<Goods> goodsList = null;
            do {
                Goods goods = new Goods();
                // Column 16 is stockout_id. It is read before the other columns because it decides
                // which list this row joins.
                String stockoutId = cursor.getString(16);
                // lastStockoutId and goodsList cache the current group, so consecutive rows with
                // the same id skip the map lookup. goodsList being null forces a lookup on the
                // first row whatever its id, even when that id is "".
                if (goodsList == null || !lastStockoutId.equals(stockoutId)) {
                    goodsList = goodsMap.get(stockoutId);
                    if (goodsList == null) {
                        goodsList = new ArrayList<>();
                        goodsMap.put(stockoutId, goodsList);
                    }
                    lastStockoutId = stockoutId;
                }
                goods.spec_no = cursor.getString(0);
                goods.spec_id = cursor.getString(1);
                goods.spec_code = cursor.getString(2);
                goods.spec_name = cursor.getString(3);
                goods.goods_id = cursor.getString(4);
                goods.goods_no = cursor.getString(5);
                goods.goods_name = cursor.getString(6);
                goods.short_name = cursor.getString(7);
                goods.position_id = cursor.getString(8);
                goods.position_no = cursor.getString(9);
                goods.num = cursor.getString(10);
                goods.check_num = cursor.getString(11);
                goods.img_url = cursor.getString(12);
                goods.barcode = cursor.getString(13);
                goods.isMarkOutOfStock = cursor.getInt(14) == 1;
                goods.isMarkException = cursor.getInt(15) == 1;
                goods.in_suite_num = cursor.getInt(17);
                goods.cur_box_no = cursor.getInt(18);
                goods.shortage_num = cursor.getString(19);
                goods.is_suite = cursor.getInt(20);
                goods.skipType = cursor.getString(21);
                goods.batch_id = cursor.getString(22);
                goods.batch_no = cursor.getString(23);
                goods.expire_date = cursor.getString(24);
                goods.aux_unit_name = cursor.getString(25);
                goods.base_ratio = cursor.getString(26);
                goods.out_target_num = cursor.getString(27);
                goodsList.add(goods);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return goodsMap;
    }

    /**
     * Groups type-3 pick_goods rows into lists keyed by spec_no alone when allSame is true, or by
     * spec_no, batch_id, expire_date and position_no joined with "_" otherwise. getPickGoods
     * builds the same key from a type-0 row to find its details, so both places must format the
     * key identically.
     */
    private Map<String, ArrayList<Goods>> loadSuiteDetailGoods(boolean allSame) {
        Map<String, ArrayList<Goods>> goodsMap = new LinkedHashMap<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT spec_no, spec_id, spec_code, spec_name, goods_id, "
                        + "goods_no, goods_name, short_name, position_id, position_no,"
                        + "num, check_num, img_url, barcode, isMarkOutOfStock, isMarkException, "
                        + "stockout_id, in_suite_num, cur_box_no, validity_days,"
                        + "shortage_num, is_suite, unit_name, skip_type, batch_id, batch_no, expire_date,"
                        + "aux_unit_name,base_ratio,out_target_num "
                        + "FROM pick_goods WHERE uid = ? AND type = 3",
                new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            String lastId = "";
            ArrayList<Goods> goodsList = null;
            do {
                Goods goods = new Goods();
                // Only the columns that make up the grouping key are read first; the remaining
                // columns are filled in after the target list is chosen.
                goods.spec_no = cursor.getString(0);
                goods.position_no = cursor.getString(9);
                goods.batch_id = cursor.getString(24);
                goods.expire_date = cursor.getString(26);
                String id = goods.spec_no;
                if (!allSame) {
                    // For spec_no "S1", batch_id "", expire_date "" and position_no "A1" the key
                    // becomes "S1___A1". A null part would appear in the key as the text "null".
                    id += "_" + goods.batch_id + "_" + goods.expire_date + "_" + goods.position_no;
                }
                // Same cache as in loadGoodsByStockout: consecutive rows with an equal key reuse
                // the current list, and goodsList being null forces a map lookup on the first row.
                if (goodsList == null || !lastId.equals(id)) {
                    goodsList = goodsMap.get(id);
                    if (goodsList == null) {
                        goodsList = new ArrayList<>();
                        goodsMap.put(id, goodsList);
                    }
                    lastId = id;
                }
                goods.spec_id = cursor.getString(1);
                goods.spec_code = cursor.getString(2);
                goods.spec_name = cursor.getString(3);
                goods.goods_id = cursor.getString(4);
                goods.goods_no = cursor.getString(5);
                goods.goods_name = cursor.getString(6);
                goods.short_name = cursor.getString(7);
                goods.position_id = cursor.getString(8);
                goods.num = cursor.getString(10);
                goods.check_num = cursor.getString(11);
                goods.img_url = cursor.getString(12);
                goods.barcode = cursor.getString(13);
                goods.isMarkOutOfStock = cursor.getInt(14) == 1;
                goods.isMarkException = cursor.getInt(15) == 1;
                goods.in_suite_num = cursor.getInt(17);
                goods.cur_box_no = cursor.getInt(18);
                goods.validity_days = cursor.getInt(19);
                goods.shortage_num = cursor.getString(20);
                goods.is_suite = cursor.getInt(21);
                goods.unit_name = cursor.getString(22);
                goods.skipType = cursor.getString(23);
                goods.batch_no = cursor.getString(25);
                goods.aux_unit_name = cursor.getString(27);
                goods.base_ratio = cursor.getString(28);
                goods.out_target_num = cursor.getString(29);
                goodsList.add(goods);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return goodsMap;
    }

    /**
     * Stores true as 1 and false as 0 through putIntPref, so getBooleanPref and getIntPref read
     * the same row.
     */
    public void putBooleanPref(final String key, final boolean value) {
        if (value) {
            putIntPref(key, 1);
        } else {
            putIntPref(key, 0);
        }
    }

    /**
     * Upserts in two steps: it looks up the id of the row for this user and key, then inserts a
     * new row when none exists or updates that row by id. The steps are not in one transaction,
     * and if several rows share the key only the first one returned is updated.
     */
    public void putIntPref(final String key, final int value) {
        int id = -1;
        Cursor cursor = getReadableDatabase().rawQuery(
                "select id from pref where  uid = ? and `key` = ?",
                new String[]{String.valueOf(userId), key});
        // id stays at -1, the marker for not found, whenever the cursor is null or holds no rows.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        if (id == -1) {
            ContentValues values = new ContentValues();
            values.put("uid", userId);
            values.put("key", key);
            values.put("value", value);
            // insertOrThrow raises SQLException on failure instead of returning -1, so a failed
            // insert reaches the caller.
            getWritableDatabase().insertOrThrow("pref", null, values);
        } else {
            getWritableDatabase().execSQL(
                    "update pref set value = ? where id = ?",
                    new Object[]{value, id});
        }
    }

    /**
     * Same lookup-then-insert-or-update as putIntPref, but stores the value as text. A null value
     * is stored as SQL NULL, which getStringPref then returns as null instead of its default.
     */
    public void putStringPref(final String key, final String value) {
        int id = -1;
        Cursor cursor = getReadableDatabase().rawQuery(
                "select id from pref where uid = ? and `key` = ?",
                new String[]{String.valueOf(userId), key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getInt(0);
            }
            cursor.close();
        }
        if (id == -1) {
            ContentValues values = new ContentValues();
            values.put("uid", userId);
            values.put("key", key);
            values.put("value", value);
            getWritableDatabase().insertOrThrow("pref", null, values);
        } else {
            getWritableDatabase().execSQL(
                    "update pref set value = ? where id= ?",
                    new Object[]{value, id});
        }
    }

    /**
     * stockoutId is bound as text and compared with the stored stockout_id, so 57 matches a row
     * saved with "57".
     */
    public void deleteOneBill(int stockoutId) {
        getWritableDatabase().delete("pick_one_bill", "uid = ? and stockout_id = ?",
                new String[]{String.valueOf(userId), String.valueOf(stockoutId)});
    }

    /**
     * The task row is deleted by id alone, without the uid filter, while its goods rows are
     * deleted only for the current user.
     */
    public void deleteTask(int id) {
        getWritableDatabase().delete("task", "id=?", new String[]{String.valueOf(id)});
        deleteGoodsByOrderId(id);
    }

    /**
     * Changes the scope of every later user-filtered call; rows belonging to other users stay in
     * place.
     */
    public void setUserId(int uid) {
        userId = uid;
    }

    /**
     * Merges a batch of goods lines into the goods table for one task. With type 2, each line adds
     * its transfer_out_num to the row in this order with the same spec, source position and box
     * and an empty target position, or inserts a new row. Any other type treats lines without a
     * target position as setting the source-side count, and lines with a target position as
     * setting or inserting a target-side row.
     */
    public void updateTransferGoods(int orderId, int type,
                                    List<Goods> goodsList) {
        int size = goodsList.size();
        if (type == 2) {
            for (int i = 0; i < size; i++) {
                Goods goods = goodsList.get(i);
                // The filter requires to_position_no to equal the empty string, so only rows
                // stored with '' rather than NULL are merged; any other row leads to a new insert.
                Cursor cursor = getReadableDatabase().rawQuery(
                        "select id from goods where uid = ? and spec_no = ? and from_position_no = ? and "
                                + "to_position_no = '' and order_id = ? and box_no = ?",
                        new String[]{String.valueOf(userId), goods.spec_no,
                                goods.from_position_no,
                                String.valueOf(orderId), goods.box_no});
                int id;
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    id = cursor.getInt(0);
                    cursor.close();
                    // Adds to the stored count instead of replacing it; for example, a stored 3
                    // and an incoming 2 give 5.
                    getWritableDatabase()
                            .execSQL(
                                    "update goods set transfer_out_num = transfer_out_num + ? where id = ?",
                                    new Object[]{goods.transfer_out_num,
                                            id});
                } else {
                    // The cursor is closed before the insert here and before the update in the
                    // other branch, so no cursor stays open across lines.
                    cursor.close();
                    getWritableDatabase()
                            .execSQL(
                                    "insert into goods "
                                            + "(uid,order_id,name,spec_no,from_position_no,to_position_no,transfer_out_num,expire_date,batch_no,remark,box_no,stock_num,spec_id,position_id,to_position_id,batch_id,box_id) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                    new Object[]{userId, orderId,
                                            goods.goods_name, goods.spec_no,
                                            goods.from_position_no,
                                            goods.to_position_no,
                                            goods.transfer_out_num,
                                            goods.expire_date, goods.batch_no,
                                            goods.remark, goods.box_no,
                                            goods.stock_num, goods.spec_id,
                                            goods.position_id,
                                            goods.to_position_id,
                                            goods.batch_id, goods.box_id});
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                Goods goods = goodsList.get(i);
                // StringUtils.isEmpty on the target position separates source-side lines from
                // target-side lines.
                if (StringUtils.isEmpty(goods.to_position_no)) {
                    // A source-side count of zero removes the matching rows. This filter has no
                    // order_id, so matching rows in every task of the user are removed.
                    if (goods.transfer_out_num == 0) {
                        getWritableDatabase()
                                .delete("goods",
                                        "uid = ? and spec_no = ? and from_position_no = ? "
                                                + "and box_no = ?",
                                        new String[]{
                                                String.valueOf(userId),
                                                goods.spec_no,
                                                goods.from_position_no,
                                                goods.box_no});
                    } else {
                        // The count is concatenated into the SQL as an int while the filters stay
                        // bound. It replaces the stored value, unlike the type-2 branch, and again
                        // applies across all of the user's tasks.
                        String sql = "update goods set transfer_out_num="
                                + goods.transfer_out_num
                                + " where uid = ? and spec_no = ? and from_position_no = ? and box_no = ?";
                        getWritableDatabase()
                                .execSQL(
                                        sql,
                                        new Object[]{String.valueOf(userId),
                                                goods.spec_no,
                                                goods.from_position_no,
                                                goods.box_no});
                    }
                } else {
                    // transfer_out_num>0 limits the lookup to rows that still carry a count, so a
                    // row at zero is not reused and a new row is inserted. The lookup is not
                    // limited by order_id.
                    Cursor cursor = getReadableDatabase()
                            .rawQuery(
                                    "select id from goods where uid=? and spec_no=? and from_position_no=? "
                                            + "and to_position_no=? and box_no=? and transfer_out_num>0",
                                    new String[]{String.valueOf(userId),
                                            goods.spec_no,
                                            goods.from_position_no,
                                            goods.to_position_no,
                                            goods.box_no});
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int id = cursor.getInt(0);
                        // Logs only the fixed SQL text, not the bound values.
                        Log.i("DBHelper", "updateGoodsList: "+"update goods set transfer_out_num = ? where id = ?");
                        getWritableDatabase()
                                .execSQL(
                                        "update goods set transfer_out_num = ? where id = ?",
                                        new Object[]{goods.transfer_out_num,
                                                id});
                    } else {
                        // The inserted row carries orderId, which ties it to the task for
                        // getGoodsByOrderId and deleteTask.
                        getWritableDatabase()
                                .execSQL(
                                        "insert into goods "
                                                + "(uid,order_id,name,spec_no,from_position_no,to_position_no,transfer_out_num,expire_date,batch_no,remark,box_no,stock_num,spec_id,position_id,to_position_id,batch_id,box_id) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                        new Object[]{userId, orderId,
                                                goods.goods_name,
                                                goods.spec_no,
                                                goods.from_position_no,
                                                goods.to_position_no,
                                                goods.transfer_out_num,
                                                goods.expire_date,
                                                goods.batch_no, goods.remark,
                                                goods.box_no, goods.stock_num,
                                                goods.spec_id,
                                                goods.position_id,
                                                goods.to_position_id,
                                                goods.batch_id, goods.box_id});
                    }
                    // Closed after both branches, because this branch keeps the cursor open while
                    // it updates or inserts.
                    cursor.close();
                }
            }
        }
    }

    /**
     * Writes back the checking progress of one type-0 line, identified by user, spec_no,
     * position_no, batch_id and expire_date. Null batch_id and expire_date become "" to match what
     * insertPickGoodsList stored. Every argument is bound as a string, including the counters and
     * flags.
     */
    public void updatePickGoodsCheck(Goods goods) {
        int isMarkOutOfStock = goods.isMarkOutOfStock ? 1 : 0;
        int isMarkException = goods.isMarkException ? 1 : 0;
        getWritableDatabase().execSQL(
                "UPDATE pick_goods SET check_num = ?, isMarkOutOfStock =?, "
                        + "isMarkException = ?, in_suite_num = ?, cur_box_no = ?,shortage_num = ?,"
                        + "skip_type = ? "
                        + "WHERE uid = ? AND spec_no =? AND position_no = ? AND batch_id = ? AND "
                        + "expire_date = ? AND type = 0",
                new String[]{goods.check_num, String.valueOf(isMarkOutOfStock),
                        String.valueOf(isMarkException),
                        String.valueOf(goods.in_suite_num),
                        String.valueOf(goods.cur_box_no), goods.shortage_num,
                        goods.skipType, String.valueOf(userId),
                        goods.spec_no, goods.position_no,
                        goods.batch_id == null ? "" : goods.batch_id,
                        goods.expire_date == null ? "" : goods.expire_date});
    }

    /**
     * Updates the changing progress fields of the user's sort order identified by car_no and
     * picklist_no. picklist_seq_max, pick_type, print_remark, batch_show and expire_date_show are
     * written only by insertSortOrder.
     */
    public void updateSortOrderState(SortingOrderDetail order) {
        // Booleans become 1 or 0 to match the == 1 checks in getSortOrderDetail.
        int skipped = order.skipped ? 1 : 0;
        int picking_finished = order.picking_finished ? 1 : 0;
        int need_print = order.need_print ? 1 : 0;
        int need_exam = order.need_exam ? 1 : 0;

        getWritableDatabase()
                .execSQL(
                        "UPDATE pick_sort_order SET skipped = ?, picking_finished = "
                                + "?, current_goods_index = ?, pick_finish_number = ?, "
                                + "goon_after_force_finish = ?, release_cart = ?, "
                                + "need_print = ?, need_exam = ?,mark_lack = ? "
                                + "WHERE uid = ? AND  car_no = ? AND picklist_no = ?",
                        new Object[]{skipped, picking_finished,
                                order.current_goods_index,
                                order.pick_finish_number,
                                order.goon_after_force_finish,
                                order.release_cart, need_print, need_exam,
                                order.markLack?1:0, userId,
                                order.car_no, order.picklist_no});
    }

    /**
     * Updates box number, check count, shortage and skip type of one type-2 line. stockoutId
     * scopes the match, so the same spec at the same position in another stockout is left
     * untouched.
     */
    public void updatePickGoodsBox(Goods goods,String stockoutId) {
        getWritableDatabase().execSQL(
                "  UPDATE pick_goods SET cur_box_no = ?, check_num = ?,shortage_num = ?,skip_type = ? "
                        + "WHERE uid = ? AND stockout_id = ? AND type = 2"
                        + " AND spec_no = ? AND position_no = ? AND batch_id = ? AND "
                        + "expire_date = ?",
                new String[]{String.valueOf(goods.cur_box_no), goods.check_num,
                        goods.shortage_num,
                        goods.skipType, String.valueOf(userId), stockoutId,
                        goods.spec_no, goods.position_no,
                        goods.batch_id == null ? "" : goods.batch_id,
                        goods.expire_date == null ? "" : goods.expire_date});
    }

    /**
     * Stores opt_finished as 1 or 0 for one stockout; loadStockoutOrders reads it back with == 1.
     */
    public void updateStockoutFinished(SortingOrder order) {
        getWritableDatabase().execSQL(
                "  UPDATE pick_stockout_order SET opt_finished = ? WHERE uid = ? AND stockout_id = ?",
                new Object[]{order.opt_finished?1:0, userId, order.stockout_id});
    }

    /**
     * Updates one type-3 suite detail line. cur_box_no is part of the match, so the stored box
     * number must equal goods.cur_box_no or no row changes.
     */
    public void updatePickGoodsValidity(Goods goods) {
        getWritableDatabase().execSQL(
                "UPDATE pick_goods SET check_num = ?, validity_days = ?,shortage_num = ?,"
                        + "skip_type = ? "
                        + "WHERE uid = ? AND spec_no = ? AND position_no = ? "
                        + "AND cur_box_no = ? AND batch_id = ? AND expire_date = ? AND type = 3",
                new String[]{goods.check_num,
                        String.valueOf(goods.validity_days),
                        goods.shortage_num, goods.skipType,
                        String.valueOf(userId), goods.spec_no,
                        goods.position_no,
                        String.valueOf(goods.cur_box_no),
                        goods.batch_id == null ? "" : goods.batch_id,
                        goods.expire_date == null ? "" : goods.expire_date});
    }

    /**
     * Replaces order_no and data of the task with the given id and sets its date and time to now,
     * which moves it to the top of the newest-first list from getTasks. The name argument is not
     * written.
     */
    public void updateTask(String name, String order_no, String data, int id) {
        String dateTimeStr = new SimpleDateFormat("yyy-MM-dd HH:mm:ss")
                .format(new Date());
        // The formatted string has exactly one space, so the split yields the date part at index 0
        // and the time part at index 1.
        String[] dateTime = dateTimeStr.split(" ");
        ContentValues values = new ContentValues();
        values.put("order_no", order_no);
        values.put("data", data);
        values.put("date", dateTime[0]);
        values.put("time", dateTime[1]);
        getWritableDatabase().update("task", values, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Inserts every line as a new goods row under orderId in one transaction, without checking for
     * existing rows. All rows commit together once setTransactionSuccessful is reached.
     */
    public void insertGoodsList(int orderId, List<Goods> goodsList) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        int size = goodsList.size();
        for (int i = 0; i < size; i++) {
            Goods goods = goodsList.get(i);
            db.execSQL(
                    "insert into goods "
                            + "(uid,order_id,name,spec_no,from_position_no,to_position_no,transfer_out_num,expire_date,batch_no,remark,box_no,stock_num,spec_id,position_id,to_position_id,batch_id,box_id) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{userId, orderId, goods.goods_name,
                            goods.spec_no, goods.from_position_no,
                            goods.to_position_no, goods.transfer_out_num,
                            goods.expire_date, goods.batch_no, goods.remark,
                            goods.box_no, goods.stock_num, goods.spec_id,
                            goods.position_id, goods.to_position_id,
                            goods.batch_id, goods.box_id});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Inserts the lines as pick_goods rows of the given type in one transaction. stockout_id is
     * bound as the fixed character '0' instead of being taken from the goods. Null batch_id,
     * batch_no and expire_date are stored as "" so the later update and delete filters can match
     * them.
     */
    public void insertPickGoodsList(List<Goods> goodsList, int type) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        int size = goodsList.size();
        for (int i = 0; i < size; i++) {
            Goods goods = goodsList.get(i);
            db.execSQL(
                    "INSERT INTO pick_goods (uid, spec_no, spec_id, spec_code, spec_name, "
                            + "goods_id, goods_no, goods_name, short_name, position_id, position_no, "
                            + "num, check_num, img_url, barcode, stockout_id, isMarkOutOfStock, "
                            + "isMarkException, in_suite_num, cur_box_no, validity_days,type,"
                            + "is_suite,unit_name,skip_type,batch_id,batch_no,expire_date,aux_unit_name,base_ratio,out_target_num) "
                            + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{userId, goods.spec_no, goods.spec_id,
                            goods.spec_code, goods.spec_name, goods.goods_id,
                            goods.goods_no, goods.goods_name, goods.short_name,
                            goods.position_id, goods.position_no, goods.num,
                            goods.check_num, goods.img_url, goods.barcode,
                            '0',
                            goods.isMarkOutOfStock ? 1 : 0,
                            goods.isMarkException ? 1 : 0,
                            goods.in_suite_num, goods.cur_box_no,
                            goods.validity_days, type, goods.is_suite,
                            goods.unit_name,goods.skipType,
                            goods.batch_id == null ? "" : goods.batch_id,
                            goods.batch_no == null ? "" : goods.batch_no,
                            goods.expire_date == null ? "" : goods.expire_date,
                            goods.aux_unit_name,goods.base_ratio,goods.out_target_num});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Adds one bill row stamped with the current date and time. getPickOneBill reads only the
     * first row of the user.
     */
    public void insertPickOneBill(String trade_no, String stockout_id, String logistics_name,
                                  String logistics_no) {
        SQLiteDatabase db = getReadableDatabase();

        String dateTimeStr = new SimpleDateFormat("yyy-MM-dd HH:mm:ss").format(new Date());
        String[] dateTime = dateTimeStr.split(" ");

        db.execSQL(
                "insert into pick_one_bill "
                        + "(uid,trade_no,stockout_id,logistics_name,logistics_no,date,time) values"
                        + "(?,?,?,?,?,?,?)",
                new Object[]{
                        userId, trade_no, stockout_id, logistics_name, logistics_no,
                        dateTime[0], dateTime[1]
                }
        );
    }

    /**
     * Inserts a new header row without removing earlier ones; getSortOrderDetail reads the first
     * row returned for the user. On SQLException the stack trace is printed and the transaction
     * ends without being marked successful, so the insert is rolled back and the caller gets no
     * signal.
     */
    public void insertSortOrder(SortingOrderDetail order) {

        // The array order must follow the column list of the insert below, which places
        // print_remark before mark_lack, unlike the table definition.
        Object[] args = {userId, order.car_no, order.picklist_no, order.picklist_seq_max,
                order.pick_type, order.skipped ? 1 : 0, order.picking_finished ? 1 : 0,
                order.current_goods_index, order.pick_finish_number,
                order.goon_after_force_finish, order.release_cart,
                order.need_print ? 1 : 0, order.need_exam ? 1 : 0,
                order.print_remark, order.markLack ? 1 : 0, order.batch_show,
                order.expire_date_show};

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL(" INSERT INTO pick_sort_order (uid, car_no, picklist_no, "
                            + "picklist_seq_max, pick_type, skipped, picking_finished, "
                            + "current_goods_index, pick_finish_number, "
                            + "goon_after_force_finish, release_cart, need_print, need_exam,"
                            + "print_remark,mark_lack,batch_show,expire_date_show)"
                            + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    args);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Writes each order and then its goods in one transaction. Goods are stored as type 2 with the
     * order's stockout_id, which is how loadStockoutOrders attaches them again. Every order's
     * goods_list must be non-null, because its size is read directly.
     */
    public void insertStockoutOrders(List<SortingOrder> orders) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        int orderCount = orders.size();
        for (int i = 0; i < orderCount; i++) {
            SortingOrder order = orders.get(i);
            //Insert stockout order
            db.execSQL(" INSERT INTO pick_stockout_order (uid, picklist_seq, "
                            + "finished_count, stockout_id, stockout_no, "
                            + "src_order_no, logistics_id, consign_status, logistics_print_status,"
                            + " opt_finished, remark, status,shortage)"
                            + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{userId, order.picklist_seq, order.finished_count,
                            order.stockout_id, order.stockout_no,
                            order.src_order_no, order.logistics_id,
                            order.consign_status, order.logistics_print_status,
                            order.opt_finished, order.remark, order.status,
                            order.shortage?1:0});
            int goodsCount = order.goods_list.size();
            for (int j = 0; j < goodsCount; j++) {
                Goods goods = order.goods_list.get(j);
                //Insert goods to order
                db.execSQL(
                        "INSERT INTO pick_goods (uid, spec_no, spec_id, spec_code, "
                                + "spec_name, goods_id, goods_no, goods_name, short_name, "
                                + "position_id, position_no, num, check_num, img_url, "
                                + "barcode, stockout_id, isMarkOutOfStock, isMarkException, "
                                + "in_suite_num, cur_box_no, validity_days,type,is_suite,skip_type,"
                                + "batch_id,batch_no,expire_date,aux_unit_name,base_ratio,out_target_num) "
                                + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{userId, goods.spec_no, goods.spec_id,
                                goods.spec_code, goods.spec_name, goods.goods_id,
                                goods.goods_no, goods.goods_name,
                                goods.short_name, goods.position_id,
                                goods.position_no, goods.num, goods.check_num,
                                goods.img_url, goods.barcode,
                                order.stockout_id, goods.isMarkOutOfStock?1:0,
                                goods.isMarkException?1:0, goods.in_suite_num,
                                goods.cur_box_no, goods.validity_days,
                                2,
                                goods.is_suite,goods.skipType,
                                goods.batch_id == null ? "" : goods.batch_id,
                                goods.batch_no == null ? "" : goods.batch_no,
                                goods.expire_date == null ? "" : goods.expire_date,
                                goods.aux_unit_name,goods.base_ratio,goods.out_target_num});
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Flattens the suite_detail list of each given goods into type-3 pick_goods rows in one
     * transaction; the parent goods are not written. Each goods passed in must have a non-null
     * suite_detail. stockout_id is the fixed character '0', and null batch and expiry fields
     * become "".
     */
    public void insertSuiteDetails(List<Goods> goodsList) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        int size = goodsList.size();
        for (int i = 0; i < size; i++) {
            int detailCount = goodsList.get(i).suite_detail.size();
            for (int j = 0; j < detailCount; j++) {
                Goods goods = goodsList.get(i).suite_detail.get(j);
                db.execSQL(
                        "INSERT INTO pick_goods (uid, spec_no, spec_id, spec_code, "
                                + "spec_name, goods_id, goods_no, goods_name, short_name, "
                                + "position_id, position_no, num, check_num, img_url, "
                                + "barcode, stockout_id, isMarkOutOfStock, isMarkException, "
                                + "in_suite_num, cur_box_no, validity_days,type,is_suite,unit_name,skip_type,"
                                + "batch_id,batch_no,expire_date,aux_unit_name,base_ratio,out_target_num) "
                                + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{userId, goods.spec_no, goods.spec_id,
                                goods.spec_code, goods.spec_name, goods.goods_id,
                                goods.goods_no, goods.goods_name,
                                goods.short_name, goods.position_id,
                                goods.position_no, goods.num, goods.check_num,
                                goods.img_url, goods.barcode,
                                '0',
                                goods.isMarkOutOfStock ? 1 : 0,
                                goods.isMarkException ? 1 : 0, goods.in_suite_num,
                                goods.cur_box_no, goods.validity_days,
                                3, goods.is_suite,
                                goods.unit_name,goods.skipType,
                                goods.batch_id == null ? "" : goods.batch_id,
                                goods.batch_no == null ? "" : goods.batch_no,
                                goods.expire_date == null ? "" : goods.expire_date,
                                goods.aux_unit_name,goods.base_ratio,goods.out_target_num});
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails. That id is
     * what goods.order_id and deleteTask refer to. smallCategory is stored in type, the column
     * getTasks filters on.
     */
    public long insertTask(String name, String order_no, String data, int smallCategory) {
        String dateTimeStr = new SimpleDateFormat("yyy-MM-dd HH:mm:ss").format(new Date());
        String[] dateTime = dateTimeStr.split(" ");
        ContentValues values = new ContentValues();
        values.put("uid", userId);
        values.put("name", name);
        values.put("order_no", order_no);
        values.put("type", smallCategory);
        values.put("data", data);
        values.put("date", dateTime[0]);
        values.put("time", dateTime[1]);

        return getWritableDatabase().insert("task", null, values);
    }

    /**
     * A positive uid deletes only that user's rows; zero or a negative uid empties the six tables
     * for all users. pick_one_bill is not touched. Each delete runs as its own statement, so a
     * failure partway leaves the earlier tables already cleared.
     */
    public void clearUserData(int uid) {
        String sql_pref;
        String sql_goods;
        String sql_task;
        String sql_pick_goods;
        String sql_pick_sort_order;
        String sql_pick_stockout_order;

        if (uid > 0) {
            sql_pref = "delete from pref where uid = " + uid;
            sql_goods = "delete from goods where uid = " + uid;
            sql_task = "delete from task where uid = " + uid;
            sql_pick_goods = "delete from pick_goods where uid = " + uid;
            sql_pick_sort_order = "delete from pick_sort_order where uid = " + uid;
            sql_pick_stockout_order = "delete from pick_stockout_order where uid = " + uid;
        } else {
            sql_pref = "delete from pref";
            sql_goods = "delete from goods";
            sql_task = "delete from task";
            sql_pick_goods = "delete from pick_goods";
            sql_pick_sort_order = "delete from pick_sort_order";
            sql_pick_stockout_order = "delete from pick_stockout_order";
        }

        getWritableDatabase().execSQL(sql_pref);
        getWritableDatabase().execSQL(sql_goods);
        getWritableDatabase().execSQL(sql_task);
        getWritableDatabase().execSQL(sql_pick_goods);
        getWritableDatabase().execSQL(sql_pick_sort_order);
        getWritableDatabase().execSQL(sql_pick_stockout_order);
    }

    /**
     * Removes all of the current user's pick_goods rows of one type, for example 2 for stockout
     * goods as clearStockoutOrders uses it.
     */
    public void deletePickGoodsByType(int type) {
        getWritableDatabase().execSQL(
                " DELETE FROM pick_goods WHERE uid = ? AND type = ?",
                new Object[]{userId, type});
    }

    /**
     * Deletes the user's type-1 rows for one spec, batch and expiry at every position. Null batch
     * and expiry are compared as "".
     */
    public void deletePickGoodsBySpec(Goods goods) {
        getWritableDatabase().execSQL(
                "DELETE FROM pick_goods WHERE uid = ? AND spec_no = ? "
                        + " AND batch_id = ? AND expire_date = ? AND type = 1",
                new String[]{String.valueOf(userId), goods.spec_no,
                        goods.batch_id == null ? "" : goods.batch_id,
                        goods.expire_date == null ? "" : goods.expire_date});
    }

    /**
     * Removes every sort order header of the current user; the pick_goods and stockout rows are
     * left in place.
     */
    public void deleteSortOrders() {
        getWritableDatabase().execSQL(
                " DELETE FROM pick_sort_order WHERE uid = ?",
                new Object[]{userId});
    }

    /**
     * Removes the stockout goods (type 2) and then the stockout orders of the user, as two
     * separate statements without a transaction.
     */
    public void clearStockoutOrders() {
        deletePickGoodsByType(2);
        getWritableDatabase().execSQL(
                " DELETE FROM pick_stockout_order WHERE uid = ?",
                new Object[]{userId});
    }

    /**
     * Removes only the order row. Its type-2 pick_goods rows stay in the table, and
     * loadStockoutOrders no longer attaches them to any order.
     */
    public void deleteStockoutOrder(SortingOrder order) {
        getWritableDatabase().execSQL(
                "DELETE FROM pick_stockout_order WHERE  uid = ? AND stockout_id = ?",
                new Object[]{userId, order.stockout_id});
    }

    /**
     * Deletes the user's type-3 suite detail rows for one spec, batch and expiry, at every
     * position and box. Null batch and expiry are compared as "".
     */
    public void deletePickGoodsValidity(Goods goods) {
        getWritableDatabase().execSQL(
                "DELETE FROM pick_goods WHERE uid = ? AND spec_no = ? "
                        + "AND batch_id = ? AND expire_date = ? AND type = 3",
                new String[]{String.valueOf(userId), goods.spec_no,
                        goods.batch_id == null ? "" : goods.batch_id,
                        goods.expire_date == null ? "" : goods.expire_date});
    }

    /**
     * Runs once, when the database file is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Any upgrade discards all stored data: every table is dropped and rebuilt whatever oldVersion
     * is. The drop list must name every table that createTables builds, or its create statement
     * fails on a table that already exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists task");
        db.execSQL("drop table if exists goods");
        db.execSQL("drop table if exists pref");
        db.execSQL("drop table if exists pick_goods");
        db.execSQL("drop table if exists pick_sort_order");
        db.execSQL("drop table if exists pick_stockout_order");
        db.execSQL("drop table if exists pick_one_bill");
        createTables(db);
        FileLogger.log("DBHelper", "onUpgrade: recreate new tables!");
    }

    /**
     * Returns the user's tasks of one type, newest first by the stored date and time text. If
     * reading any row throws, the error is logged and an empty list is returned, dropping the rows
     * already read.
     */
    public List<Task> getTasks(int type) {
        ArrayList<Task> tasks = new ArrayList<>();
        List<Task> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase()
                .rawQuery(
                        "select id,name,order_no,data,date,time from task where uid = ? and type = ? order by date desc,time desc",
                        new String[]{String.valueOf(userId),
                                String.valueOf(type)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Task task = new Task();
                    try {
                        task.id = cursor.getInt(0);
                        task.name = cursor.getString(1);
                        task.order_no = cursor.getString(2);
                        task.data = cursor.getString(3);
                        task.date = cursor.getString(4);
                        task.time = cursor.getString(5);
                        list.add(task);
                    } catch (Exception e) {
                        FileLogger.logWithTag("getTask", e.toString());
                        cursor.close();
                        // tasks is never filled, so this path always returns an empty list.
                        return tasks;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * A missing key gives def; a stored value reads as true only when it is exactly 1.
     */
    public boolean getBooleanPref(String key, boolean def) {
        int value = getIntPref(key, def ? 1 : 0);
        return value == 1;
    }

    /**
     * Returns the user's goods rows of one task, sorted by spec_no. userId and orderId are ints,
     * so concatenating them puts only plain numbers into the SQL.
     */
    public List<Goods> getGoodsByOrderId(int orderId) {
        ArrayList<Goods> goodsList = new ArrayList<>();
        String sql = "select name,spec_no,from_position_no,to_position_no"
                + ",transfer_out_num,expire_date,batch_no,remark,box_no,stock_num"
                + ",spec_id,position_id,to_position_id,batch_id,box_id"
                + " from goods where uid=" + userId + " and order_id=" + orderId
                + " order by spec_no";
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                Goods goods = new Goods();
                goods.goods_name = cursor.getString(0);
                goods.spec_no = cursor.getString(1);
                goods.from_position_no = cursor.getString(2);
                goods.to_position_no = cursor.getString(3);
                // A null or empty target position comes back as "", so callers can compare it
                // without a null check.
                if (StringUtils.isEmpty(goods.to_position_no)) {
                    goods.to_position_no = "";
                }
                goods.transfer_out_num = cursor.getInt(4);
                goods.expire_date = cursor.getString(5);
                goods.batch_no = cursor.getString(6);
                goods.remark = cursor.getString(7);
                goods.box_no = cursor.getString(8);
                goods.stock_num = cursor.getString(9);
                goods.spec_id = cursor.getString(10);
                goods.position_id = cursor.getString(11);
                goods.to_position_id = cursor.getString(12);
                goods.batch_id = cursor.getString(13);
                goods.box_id = cursor.getString(14);
                goodsList.add(goods);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return goodsList;
    }

    /**
     * Returns def_value only when no row exists. A row holding non-numeric text reads as 0 through
     * the integer conversion of Cursor.getInt.
     */
    public int getIntPref(final String key, final int def_value) {
        int value = def_value;
        Cursor cursor = getReadableDatabase().rawQuery(
                "select value from pref where uid = ? and `key` = ?",
                new String[]{String.valueOf(userId), key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getInt(0);
            }
            cursor.close();
        }
        return value;
    }

    /**
     * Reads all of the user's pick_goods rows of one type. Suite details are attached only for
     * type 0: all_use picks the grouping in loadSuiteDetailGoods, keyed by spec_no alone when true
     * or by spec, batch, expiry and position when false.
     */
    public ArrayList<Goods> getPickGoods(int type, boolean all_use) {
        ArrayList<Goods> goodsList = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT spec_no, spec_id, spec_code, spec_name, goods_id, "
                        + "goods_no, goods_name, short_name, position_id, position_no,"
                        + "num, check_num, img_url, barcode, isMarkOutOfStock, isMarkException, "
                        + "in_suite_num, cur_box_no, shortage_num, is_suite,"
                        + "unit_name, skip_type, batch_id, batch_no, expire_date,"
                        + "aux_unit_name,base_ratio,out_target_num "
                        + "FROM pick_goods WHERE uid = ? AND type = ?",
                new String[]{String.valueOf(userId), String.valueOf(type)});
        if (cursor.moveToFirst()) {
            do {
                Goods goods = new Goods();
                goods.spec_no = cursor.getString(0);
                goods.spec_id = cursor.getString(1);
                goods.spec_code = cursor.getString(2);
                goods.spec_name = cursor.getString(3);
                goods.goods_id = cursor.getString(4);
                goods.goods_no = cursor.getString(5);
                goods.goods_name = cursor.getString(6);
                goods.short_name = cursor.getString(7);
                goods.position_id = cursor.getString(8);
                goods.position_no = cursor.getString(9);
                goods.num = cursor.getString(10);
                goods.check_num = cursor.getString(11);
                goods.img_url = cursor.getString(12);
                goods.barcode = cursor.getString(13);
                goods.isMarkOutOfStock = cursor.getInt(14) == 1;
                goods.isMarkException = cursor.getInt(15) == 1;
                goods.in_suite_num = cursor.getInt(16);
                goods.cur_box_no = cursor.getInt(17);
                goods.shortage_num = cursor.getString(18);
                goods.is_suite = cursor.getInt(19);
                goods.unit_name = cursor.getString(20);
                goods.skipType = cursor.getString(21);
                goods.batch_id = cursor.getString(22);
                goods.batch_no = cursor.getString(23);
                goods.expire_date = cursor.getString(24);
                goods.aux_unit_name=cursor.getString(25);
                goods.base_ratio=cursor.getString(26);
                goods.out_target_num=cursor.getString(27);
                goodsList.add(goods);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The details are loaded once into a map and matched in memory instead of queried per
        // goods row.
        if (type == 0) {
            Map<String, ArrayList<Goods>> details = loadSuiteDetailGoods(all_use);
            if (!all_use) {
                for (Goods goods : goodsList) {
                    // position_no must not be null here. A goods row may list several positions
                    // joined by ";". Each position is looked up separately, and each pass that
                    // finds suite details replaces suite_detail, so the last position with details
                    // decides the result; a position without them leaves it as it was.
                    String[] positions = goods.position_no.split(";");
                    // split returns an empty array only when position_no is made of separators
                    // alone, such as ";", and then the whole string is used as one position.
                    // "A1;B2" gives two lookups, A1 then B2.
                    if (positions.length == 0) {
                        positions = new String[]{goods.position_no};
                    }
                    for (String position : positions) {
                        ArrayList<Goods> found = details.get(goods.spec_no + "_" + goods.batch_id + "_" + goods.expire_date + "_" + position);
                        if (found != null) goods.suite_detail = found;
                    }
                }
            } else {
                for (Goods goods : goodsList) {
                    // With all_use true, every goods of a spec shares the same merged detail list,
                    // and a spec without details gets null.
                    goods.suite_detail = details.get(goods.spec_no);
                }
            }
        }
        return goodsList;
    }

    /**
     * Returns a StockoutInfo filled from the first bill row of the user, or one with default
     * fields when there is none. It never returns null.
     */
    public StockoutInfo getPickOneBill() {
        StockoutInfo stockout_info = new StockoutInfo();
        Cursor cursor = getReadableDatabase().rawQuery(
                "select * from pick_one_bill where uid = ? ",
                new String[]{String.valueOf(userId)});

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                stockout_info.trade_no = cursor.getString(cursor.getColumnIndex("trade_no"));
                // stockout_id is stored as text and parsed here; a null or non-numeric value
                // throws NumberFormatException out of this method.
                stockout_info.stockout_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("stockout_id")));
                stockout_info.logistics_name = cursor.getString(cursor.getColumnIndex("logistics_name"));
                stockout_info.logistics_no = cursor.getString(cursor.getColumnIndex("logistics_no"));
                stockout_info.date = cursor.getString(cursor.getColumnIndex("date"));
                stockout_info.time = cursor.getString(cursor.getColumnIndex("time"));
            }
            cursor.close();
        }
        return stockout_info;
    }

    /**
     * Builds the full picking state: header fields from the user's first pick_sort_order row,
     * goods_collect from type-0 pick_goods with their suite details, and stockout_order_list with
     * its type-2 goods. With no header row the fields keep their defaults, but the goods and
     * stockout lists are still loaded.
     */
    public SortingOrderDetail getSortOrderDetail(boolean mergeSuite) {
        SortingOrderDetail order = new SortingOrderDetail();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT car_no, picklist_no, picklist_seq_max, pick_type, "
                        + "skipped, picking_finished, current_goods_index, "
                        + "pick_finish_number, goon_after_force_finish,"
                        + "release_cart, need_print, need_exam,print_remark,mark_lack,batch_show,expire_date_show "
                        + " FROM pick_sort_order WHERE uid = ?",
                new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            order.car_no = cursor.getString(0);
            order.picklist_no = cursor.getString(1);
            order.picklist_seq_max = cursor.getInt(2);
            order.pick_type = cursor.getInt(3);
            order.skipped = cursor.getInt(4) == 1;
            order.picking_finished = cursor.getInt(5) == 1;
            order.current_goods_index = cursor.getInt(6);
            order.pick_finish_number = cursor.getInt(7);
            order.goon_after_force_finish = cursor.getInt(8);
            order.release_cart = cursor.getString(9);
            order.need_print = cursor.getInt(10) == 1;
            order.need_exam = cursor.getInt(11) == 1;
            order.print_remark = cursor.getString(12);
            order.markLack = cursor.getInt(13) == 1;
            order.batch_show=cursor.getInt(14);
            order.expire_date_show=cursor.getInt(15);
        }
        cursor.close();
        // mergeSuite is passed as all_use, so true groups suite details by spec_no alone.
        order.goods_collect = getPickGoods(0, mergeSuite);
        order.stockout_order_list = loadStockoutOrders();
        return order;
    }

    /**
     * Returns def_value only when no row exists. A stored NULL comes back as null, and a value
     * saved by putIntPref comes back as its digits in text form.
     */
    public String getStringPref(final String key, final String def_value) {
        String value = def_value;
        Cursor cursor = getReadableDatabase().rawQuery(
                "select value from pref where uid = ? and `key` = ?",
                new String[]{String.valueOf(userId), key});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getString(0);
            }
            cursor.close();
        }
        return value;
    }
}
