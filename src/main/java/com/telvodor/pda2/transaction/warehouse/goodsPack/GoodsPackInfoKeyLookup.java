/*
 * Supplies the lazy goods info key for GoodsPackAdapter: it reads the integer "goods_info_key"
 * setting and uses 2 when it is unset. The single shared instance holds no state.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack;

import app.prefs.SettingsManager;

final class GoodsPackInfoKeyLookup extends kotlin.jvm.internal.Lambda<Integer> implements kotlin.jvm.functions.Function0<Integer> {
    public static final GoodsPackInfoKeyLookup INSTANCE = new GoodsPackInfoKeyLookup();

    @Override
    public Integer invoke() {
        return getGoodsInfoKey();
    }

    public final int getGoodsInfoKey() {
        return SettingsManager.getInstance().getInt("goods_info_key", 2);
    }

    GoodsPackInfoKeyLookup() {
        super(0);
    }
}
