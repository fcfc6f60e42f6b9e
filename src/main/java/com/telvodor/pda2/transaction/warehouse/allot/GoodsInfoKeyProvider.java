/*
 * Supplies the goods-info key for AllotItemAdapter's lazy delegate by reading the int setting
 * "goods_info_key" from SettingsManager, using 2 when none is stored.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import app.prefs.SettingsManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoodsInfoKeyProvider extends Lambda<Integer> implements Function0<Integer> {
  public static final GoodsInfoKeyProvider INSTANCE = new GoodsInfoKeyProvider();

  GoodsInfoKeyProvider() {
    // Arity zero matches Function0, since invoke takes no arguments.
    super(0);
  }

  public Integer invoke() {
    return readGoodsInfoKey();
  }

  public final int readGoodsInfoKey() {
    return SettingsManager.getInstance().getInt("goods_info_key", 2);
  }
}
