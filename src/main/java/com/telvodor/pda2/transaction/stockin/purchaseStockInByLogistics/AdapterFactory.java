/*
 * Returns a new GoodsAdapter each time it is invoked; the fragment gives the shared INSTANCE to a
 * Kotlin lazy, which calls it once, on first use.
 */
package com.telvodor.pda2.transaction.stockin.purchaseStockInByLogistics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdapterFactory extends Lambda<GoodsAdapter> implements Function0<GoodsAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    AdapterFactory() {
        super(0);
    }

    @Override
    public final GoodsAdapter invoke() {
        return new GoodsAdapter();
    }
}
