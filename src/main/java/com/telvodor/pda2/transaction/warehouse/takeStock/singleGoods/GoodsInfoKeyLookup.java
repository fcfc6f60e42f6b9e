/*
 * Supplies, for lazy use by the list adapter, the saved goods_info_key setting passed to
 * Goods.getGoodsInfo, falling back to 2 when nothing is stored.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods;

import app.prefs.SettingsManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoodsInfoKeyLookup extends Lambda<Integer> implements Function0<Integer> {
    public static final GoodsInfoKeyLookup INSTANCE = new GoodsInfoKeyLookup();

    GoodsInfoKeyLookup() {
        super(0);
    }

    @Override
    public Integer invoke() {
        return readGoodsInfoKey();
    }

    public final int readGoodsInfoKey() {
        return SettingsManager.getInstance().getInt("goods_info_key", 2);
    }
}
