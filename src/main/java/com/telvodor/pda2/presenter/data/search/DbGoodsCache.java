/*
 * Keeps goods in a HashMap in front of GoodsTable. put writes to both. get tries memory first and,
 * on a miss, loads from the table and keeps that row in memory. Entries are cloned when stored and
 * when returned from memory, and shopNo plays no part in the key.
 */
package com.telvodor.pda2.presenter.data.search;

import android.content.Context;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.data.db.GoodsTable;

import java.util.HashMap;

public class DbGoodsCache implements GoodsCache {

    private HashMap<String, Goods> memory;
    private GoodsTable table;

    public DbGoodsCache(Context context) {
        memory = new HashMap<>();
        table = new GoodsTable();
    }

    private void putMemory(String barcode, Goods goods) {
        Goods cloned = (Goods) goods.clone();
        memory.put(barcode, cloned);
    }

    @Override
    public void put(String barcode, String shopNo, Goods goods) {
        putMemory(barcode, goods);
        table.saveGoods(barcode, goods);
    }

    @Override
    public Goods get(String barcode, String shopNo) {
        table.writableDb();
        Goods goods = memory.get(barcode);
        if (goods == null) {
            // A database hit is returned as loaded, while a clone goes into memory; a miss is not
            // remembered, so the next get queries the table again.
            goods = table.findByBarcode(barcode);
            if (goods != null) {
                putMemory(barcode, goods);
            }
            return goods;
        }
        Goods cloned = (Goods) goods.clone();
        return cloned;
    }

    @Override
    public void clear() {
        memory.clear();
        table.clearGoods();
    }
}
