/*
 * Returns the goods info display mode saved under goods_info_key, or 2 when it is unset.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.downShelf

import app.prefs.SettingsManager

/**
 * 商品信息展示模式
 */
internal object GoodsInfoKeyProvider: () -> Int {

    override fun invoke(): Int {
        return readGoodsInfoKey()
    }

    private fun readGoodsInfoKey() = SettingsManager.getInstance().getInt("goods_info_key", 2)
}
