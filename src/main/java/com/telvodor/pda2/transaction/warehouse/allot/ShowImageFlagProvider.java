/*
 * Supplies AllotItemAdapter's show-image flag by reading the "c5" Boolean from
 * GoodsDataRepository, falling back to false; the adapter evaluates it once through its lazy
 * delegate.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowImageFlagProvider extends Lambda<Boolean> implements Function0<Boolean> {
  public static final ShowImageFlagProvider INSTANCE = new ShowImageFlagProvider();

  ShowImageFlagProvider() {
    super(0);
  }

  public final Boolean invoke() {
    Boolean showImage = GoodsDataRepository.getInstance().getBoolean("c5", Boolean.FALSE);
    return showImage;
  }
}
