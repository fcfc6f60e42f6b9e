/*
 * Shared no-argument factory that builds a new GoodsListAdapter; the fragment passes it to
 * LazyKt.lazy so the adapter is created on the first getAdapter call.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoodsAdapterFactory extends Lambda<GoodsListAdapter> implements Function0<GoodsListAdapter> {
    public static final GoodsAdapterFactory INSTANCE = new GoodsAdapterFactory();

    GoodsAdapterFactory() {
        super(0);
    }

    @Override
    public final GoodsListAdapter invoke() {
        return new GoodsListAdapter();
    }
}
