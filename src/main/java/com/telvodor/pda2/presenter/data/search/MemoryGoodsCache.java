/*
 * Keeps cloned goods in two HashMaps: one keyed by bare barcode, used by put and get, and one
 * keyed by a shop-qualified key, reached only through putKeyed and getKeyed with useShopKey true.
 * The GoodsCache get never sees shop-keyed entries, and clear empties both maps.
 */
package com.telvodor.pda2.presenter.data.search;

import com.telvodor.pda2.library.bean.Goods;

import java.util.HashMap;

public class MemoryGoodsCache implements GoodsCache {
    private HashMap<String, Goods> goodsMap = new HashMap<>();
    private HashMap<String, Goods> shopGoodsMap = new HashMap<>();

    @Override
    public void put(String barcode, String shopNo, Goods goods) {
        Goods cloned = (Goods) goods.clone();
        goodsMap.put(barcode, cloned);
    }

    @Override
    public Goods get(String barcode, String shopNo) {
        Goods goods = goodsMap.get(barcode);
        if (goods == null)
            return null;
        Goods cloned = (Goods) goods.clone();
        return cloned;
    }

    public Goods getKeyed(String barcode, String shopNo, boolean useShopKey) {
        // The shop key prefixes the barcode length: barcode "123" with shop "45" gives "3:12345".
        // Shop-keyed entries live in their own map, apart from the bare barcodes stored by put.
        String key = useShopKey ? shopKey(barcode, shopNo) : barcode;
        Goods goods = (useShopKey ? shopGoodsMap : goodsMap).get(key);
        if (goods == null)
            return null;
        Goods cloned = (Goods) goods.clone();
        return cloned;
    }

    @Override
    public void clear() {
        goodsMap.clear();
        shopGoodsMap.clear();
    }

    /**
     * With useShopKey false this acts like put and overwrites the bare-barcode entry.
     */
    public void putKeyed(String barcode, String shopNo, Goods goods, boolean useShopKey) {
        Goods cloned = (Goods) goods.clone();
        String key = useShopKey ? shopKey(barcode, shopNo) : barcode;
        (useShopKey ? shopGoodsMap : goodsMap).put(key, cloned);
    }

    private static String shopKey(String barcode, String shopNo) {
        // The length prefix keeps apart pairs that concatenate alike: "12"+"345" gives "2:12345"
        // while "123"+"45" gives "3:12345". String.valueOf makes a null barcode count as "null",
        // length 4.
        return String.valueOf(barcode).length() + ":" + barcode + shopNo;
    }
}
