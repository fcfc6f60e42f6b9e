/*
 * Contract for goods caches keyed by barcode and shop number, which GoodsSearcher consults before
 * it queries the repository.
 */
package com.telvodor.pda2.presenter.data.search;

import com.telvodor.pda2.library.bean.Goods;

/**
 * 该接口描述一个商品缓存应该具有的行为。
 */
public interface GoodsCache {
    void put(String barcode, String shopNo, Goods goods);

    Goods get(String barcode, String shopNo);

    void clear();
}
