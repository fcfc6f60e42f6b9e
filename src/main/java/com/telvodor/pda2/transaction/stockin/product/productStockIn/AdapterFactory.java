package com.telvodor.pda2.transaction.stockin.product.productStockIn;

import kotlin.jvm.internal.Lambda;

/**
 * It holds no fields, and each call to invoke() returns a new adapter.
 */
final class AdapterFactory extends Lambda<ProductStockInGoodsAdapter> implements kotlin.jvm.functions.Function0<ProductStockInGoodsAdapter> {
    public static final AdapterFactory INSTANCE = new AdapterFactory();

    AdapterFactory() {
        super(0);
    }

    @Override
    public final ProductStockInGoodsAdapter invoke() {
        return new ProductStockInGoodsAdapter();
    }
}
