/*
 * Supplies the integer kept under the goods_info_key setting, with 2 passed as the lookup default,
 * as a zero-argument function for lazy initialization.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.shelfOrtaskDetail;

import app.prefs.SettingsManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoodsInfoKeyProvider extends Lambda<Integer> implements Function0<Integer> {
    public static final GoodsInfoKeyProvider INSTANCE = new GoodsInfoKeyProvider();

    @Override
    public Integer invoke() {
        return getGoodsInfoKeyValue();
    }

    public final int getGoodsInfoKeyValue() {
        return SettingsManager.getInstance().getInt("goods_info_key", 2);
    }

    GoodsInfoKeyProvider() {
        // Arity 0 matches Function0.
        super(0);
    }
}
