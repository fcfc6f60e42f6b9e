/*
 * Wraps the settings lookup of "goods_info_key" as a no-argument Kotlin function, so it can be
 * handed to LazyKt.lazy; invoke boxes the int that loadGoodsInfoKey reads, with 2 passed as the
 * default.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.upShelf;

import app.prefs.SettingsManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoodsInfoKeySupplier extends Lambda<Integer> implements Function0<Integer> {

    public static final GoodsInfoKeySupplier INSTANCE = new GoodsInfoKeySupplier();

    @Override
    public Integer invoke() {
        return loadGoodsInfoKey();
    }

    public final int loadGoodsInfoKey() {
        return SettingsManager.getInstance().getInt("goods_info_key", 2);
    }

    GoodsInfoKeySupplier() {
        super(0);
    }
}
