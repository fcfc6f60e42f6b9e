/*
 * Supplies the fragment's lazy goods-info key: its single shared instance, when invoked, reads the
 * integer setting "goods_info_key" from SettingsManager, passing 2 as the default argument.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.addSN;

import app.prefs.SettingsManager;

final class GoodsInfoKeyReader extends kotlin.jvm.internal.Lambda<java.lang.Integer> implements kotlin.jvm.functions.Function0<java.lang.Integer> {
    public static final com.telvodor.pda2.transaction.warehouse.takeStock.addSN.GoodsInfoKeyReader INSTANCE = new GoodsInfoKeyReader();
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public final java.lang.Integer invoke() {
        return SettingsManager.getInstance().getInt("goods_info_key", 2);
    }

    GoodsInfoKeyReader() {
        super(0);
    }
}
