package com.telvodor.pda2.transaction.stockin.purchaseStockInByLogistics;

import i.q.a.Function0;
import i.q.b.Lambda;

/**
 * Supplies the adapter for the fragment's lazy field. Each call makes a new GoodsAdapter, so the
 * lazy holder is what keeps it single.
 */
final class AdapterFactory extends Lambda implements Function0<GoodsAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    AdapterFactory() {
        super(0);
    }

    @Override
    public final GoodsAdapter a() {
        return new GoodsAdapter();
    }
}
