/*
 * Supplies the goods-info display style as a no-argument Kotlin function, reading the int stored
 * under goods_info_key in SettingsManager with 2 as the fallback; the shared INSTANCE serves as a
 * lazy initializer.
 */
package com.telvodor.pda2.adapter;

import app.prefs.SettingsManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoodsInfoStyleProvider extends Lambda<Integer> implements Function0<Integer> {
    public static final GoodsInfoStyleProvider INSTANCE = new GoodsInfoStyleProvider();

    GoodsInfoStyleProvider() {
        super(0);
    }

    @Override
    public Integer invoke() {
        return loadGoodsInfoStyle();
    }

    public final int loadGoodsInfoStyle() {
        return SettingsManager.getInstance().getInt("goods_info_key", 2);
    }
}
