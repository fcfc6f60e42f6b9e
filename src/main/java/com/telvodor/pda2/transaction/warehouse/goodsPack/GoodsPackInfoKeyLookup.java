package com.telvodor.pda2.transaction.warehouse.goodsPack;

import app.prefs.SettingsManager;

/**
 * Reads goods_info_key for the info line. SnGoodsInfoKeyLookup reads the same key with the same 2,
 * so keep both alike.
 */
final class GoodsPackInfoKeyLookup extends i.q.b.i_2 implements i.q.a.a<Integer> {
    public static final GoodsPackInfoKeyLookup INSTANCE = new GoodsPackInfoKeyLookup();

    @Override
    public Integer a() {
        return getGoodsInfoKey();
    }

    public final int getGoodsInfoKey() {
        return SettingsManager.getInstance().getInt("goods_info_key", 2);
    }

    GoodsPackInfoKeyLookup() {
        super(0);
    }
}
