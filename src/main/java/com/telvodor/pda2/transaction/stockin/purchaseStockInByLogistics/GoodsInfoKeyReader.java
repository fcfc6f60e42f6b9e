/*
 * Reads the stored goods_info_key setting as an Integer for the fragment's lazy field, and falls
 * back to 2 when nothing is saved. The lazy keeps the first result, so a later change to the
 * setting is not seen by the same fragment instance.
 */
package com.telvodor.pda2.transaction.stockin.purchaseStockInByLogistics;

import app.prefs.SettingsManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoodsInfoKeyReader extends Lambda<Integer> implements Function0<Integer> {
    public static final GoodsInfoKeyReader INSTANCE = new GoodsInfoKeyReader();

    GoodsInfoKeyReader() {
        super(0);
    }

    @Override
    public Integer invoke() {
        return Integer.valueOf(readGoodsInfoKey());
    }

    public final int readGoodsInfoKey() {
        SettingsManager instance = SettingsManager.getInstance();

        return instance.getInt("goods_info_key", 2);
    }
}
