/*
 * Wraps the integer setting stored under goods_info_key in a zero-argument Kotlin function, so
 * that a kotlin.Lazy can read it on first use.
 */
package com.telvodor.pda2.transaction.stockin.product.productStockIn;

import app.prefs.SettingsManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoodsInfoKeyProvider extends Lambda<Integer> implements Function0<Integer> {

    public static final GoodsInfoKeyProvider INSTANCE = new GoodsInfoKeyProvider();

    GoodsInfoKeyProvider() {
        super(0);
    }

    @Override
    public Integer invoke() {
        return readGoodsInfoKey();
    }

    /**
     * Reads the setting again on every call, passing 2 as the second argument to getInt.
     */
    public final int readGoodsInfoKey() {
        return SettingsManager.getInstance().getInt("goods_info_key",
                                     2
        );
    }

}
