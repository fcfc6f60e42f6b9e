/*
 * Supplies, as a no-argument function for a lazy value, the stored display-field code under key
 * "a43", falling back to 0x12 (18) when the goods repository holds nothing.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultShowWhichProvider extends Lambda<Integer> implements Function0<Integer> {
    @Override
    public final Integer invoke() {
        return GoodsDataRepository.getInstance().getObjectOr("a43", 0x12);
    }

    public static final DefaultShowWhichProvider INSTANCE = new DefaultShowWhichProvider();

    DefaultShowWhichProvider() {
        super(0);
    }
}
