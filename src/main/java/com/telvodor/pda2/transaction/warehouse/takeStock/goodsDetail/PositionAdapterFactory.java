/*
 * Kotlin Function0 handed to LazyKt.lazy in the fragment. Each invoke builds a new
 * PositionTakeStockAdapter, and the lazy holder keeps the first one it builds.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.goodsDetail;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.telvodor.pda2.transaction.warehouse.takeStock.position.PositionTakeStockAdapter;

final class PositionAdapterFactory extends Lambda<PositionTakeStockAdapter> implements Function0<PositionTakeStockAdapter> {
    /**
     * Stateless, so one shared instance serves every fragment.
     */
    public static final PositionAdapterFactory INSTANCE = new PositionAdapterFactory();

    @Override
    public final PositionTakeStockAdapter invoke() {
        return new PositionTakeStockAdapter();
    }

    PositionAdapterFactory() {
        // Arity 0 because invoke takes no arguments.
        super(0);
    }
}
