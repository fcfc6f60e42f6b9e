/*
 * Lazy initializer for ClaimGoodsAdapter's image visibility: it reads the boolean setting "c5"
 * from GoodsDataRepository, passing false as the default value.
 */
package com.telvodor.pda2.transaction.stall.claimGoods.list;

import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowImageSetting extends Lambda<Boolean> implements Function0<Boolean> {
    public static final ShowImageSetting INSTANCE = new ShowImageSetting();

    ShowImageSetting() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return GoodsDataRepository.getInstance().getBoolean("c5", Boolean.FALSE);
    }
}
