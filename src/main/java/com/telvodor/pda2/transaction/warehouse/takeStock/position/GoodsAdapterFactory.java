/*
 * Supplies new PositionTakeStockAdapter instances to LazyKt.lazy in PositionTakeStockFragment; the
 * shared instance holds no state, and each Lazy calls invoke at most once, so each fragment gets
 * its own adapter.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.position;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoodsAdapterFactory extends Lambda<PositionTakeStockAdapter> implements Function0<PositionTakeStockAdapter> {
    public static final GoodsAdapterFactory instance = new GoodsAdapterFactory();

    @Override
    public final PositionTakeStockAdapter invoke() {
        return new PositionTakeStockAdapter();
    }

    GoodsAdapterFactory() {
        super(0);
    }
}
