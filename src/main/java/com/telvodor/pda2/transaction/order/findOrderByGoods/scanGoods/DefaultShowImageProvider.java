/*
 * Supplies, as a no-argument function for a lazy value, the stored flag for showing goods images,
 * read from the goods repository under key "a42" with false when nothing is stored.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultShowImageProvider extends Lambda<Boolean> implements Function0<Boolean> {
    @Override
    public final Boolean invoke() {
        return (Boolean) GoodsDataRepository.getInstance().getObjectOr("a42", Boolean.valueOf(false));
    }

    public static final DefaultShowImageProvider INSTANCE = new DefaultShowImageProvider();

    DefaultShowImageProvider() {
        super(0);
    }
}
