/*
 * Kotlin zero-argument function that returns a new MemoryGoodsCache on each invoke. The presenter
 * passes the shared instance to lazy, so each presenter builds one cache on first use.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CacheProvider extends Lambda<MemoryGoodsCache> implements Function0<MemoryGoodsCache> {
    public static final CacheProvider sharedInstance = new CacheProvider();

    CacheProvider() {
        super(0);
    }

    @Override
    public final MemoryGoodsCache invoke() {
        return new MemoryGoodsCache();
    }
}
