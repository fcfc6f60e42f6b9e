/*
 * Supplies the lazy show-image flag for GoodsPackAdapter by reading the "c5" object from
 * GoodsDataRepository, with Boolean.FALSE passed as the fallback value.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack;

import com.telvodor.pda2.presenter.data.GoodsDataRepository;

final class ShowImageFlagLookup extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
    public static final ShowImageFlagLookup INSTANCE = new ShowImageFlagLookup();

    @Override
    public final Boolean invoke() {
        return GoodsDataRepository.getInstance().getObjectOr("c5", Boolean.FALSE);
    }

    ShowImageFlagLookup() {
        super(0);
    }
}
