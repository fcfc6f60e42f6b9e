/*
 * Reads the integer "goods_info_key" setting, using 2 when it is unset, as the lazy goods info key
 * for BoxGoodsAddSNFragment. It does the same lookup as GoodsPackInfoKeyLookup but is a separate
 * shared instance.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack.addSN;

import app.prefs.SettingsManager;

final class SnGoodsInfoKeyLookup extends kotlin.jvm.internal.Lambda<Integer> implements kotlin.jvm.functions.Function0<Integer> {
    public static final SnGoodsInfoKeyLookup INSTANCE = new SnGoodsInfoKeyLookup();

    @Override
    public Integer invoke() {
        return getGoodsInfoKey();
    }

    public final int getGoodsInfoKey() {
        return SettingsManager.getInstance().getInt("goods_info_key", 2);
    }

    SnGoodsInfoKeyLookup() {
        super(0);
    }
}
