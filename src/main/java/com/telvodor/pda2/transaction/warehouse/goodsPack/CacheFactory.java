/*
 * Supplies the presenter's goods cache lazily: INSTANCE is handed to LazyKt.lazy, and each invoke
 * builds a new, empty MemoryGoodsCache, so the cache is created only when first read.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack;

import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CacheFactory extends Lambda<MemoryGoodsCache> implements Function0<MemoryGoodsCache> {
    public static final CacheFactory INSTANCE = new CacheFactory();

    CacheFactory() {
        super(0);
    }

    @Override
    public final MemoryGoodsCache invoke() {
        return new MemoryGoodsCache();
    }
}
