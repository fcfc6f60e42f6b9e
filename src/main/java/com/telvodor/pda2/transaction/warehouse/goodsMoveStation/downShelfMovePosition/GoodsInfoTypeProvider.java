/*
 * Reads the goods-info display type from app settings under "goods_info_key", falling back to 2
 * when it is unset; the adapter wraps INSTANCE in a lazy so the value is read once per adapter.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.downShelfMovePosition;

import app.prefs.SettingsManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoodsInfoTypeProvider extends Lambda<Integer> implements Function0<Integer> {
    public static final GoodsInfoTypeProvider INSTANCE = new GoodsInfoTypeProvider();

    GoodsInfoTypeProvider() {
        super(0);
    }

    @Override
    public Integer invoke() {
        return Integer.valueOf(getValue());
    }

    public final int getValue() {
        return SettingsManager.getInstance().getInt("goods_info_key", 2);
    }
}
