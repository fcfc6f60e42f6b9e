package com.telvodor.pda2.transaction.stockin.product.productStockIn;

import i.q.b.i_2;

/**
 * It holds no fields, and each call to a() returns a new adapter.
 */
final class AdapterFactory extends i_2 implements i.q.a.a<ProductStockInGoodsAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    AdapterFactory() {
        super(0);
    }

    @Override
    public final ProductStockInGoodsAdapter a() {
        return new ProductStockInGoodsAdapter();
    }
}
