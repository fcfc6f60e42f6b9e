package com.telvodor.pda2.transaction.warehouse.goodsPack;

import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;

import i.q.a.Function0;
import i.q.b.Lambda;

/**
 * Lazy initializer for the goods cache. Each call returns a new MemoryGoodsCache, so each
 * presenter gets its own cache.
 */
final class CacheFactory extends Lambda implements Function0<MemoryGoodsCache> {
    public static final CacheFactory INSTANCE = new CacheFactory();

    CacheFactory() {
        super(0);
    }

    @Override
    public final MemoryGoodsCache invoke() {
        return new MemoryGoodsCache();
    }
}
