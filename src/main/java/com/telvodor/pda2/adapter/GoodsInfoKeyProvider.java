/*
 * Kotlin Function0 singleton that returns the goods-info display key stored in settings under
 * "goods_info_key", or 2 when the key is unset. Each invoke reads the setting again;
 * BatchExpireAdapter caches the first result in a Lazy.
 */
package com.telvodor.pda2.adapter;

import app.prefs.SettingsManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoodsInfoKeyProvider extends Lambda<Integer> implements Function0<Integer> {
    public static final GoodsInfoKeyProvider INSTANCE = new GoodsInfoKeyProvider();

    @Override
    public Integer invoke() {
        return getGoodsInfoKey();
    }

    public final int getGoodsInfoKey() {
        return SettingsManager.getInstance().getInt("goods_info_key", 2);
    }

    GoodsInfoKeyProvider() {
        // Arity 0 matches the zero-argument Function0 contract.
        super(0);
    }
}
