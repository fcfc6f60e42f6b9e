/*
 * Adapts StockoutListCallback.prepareGoods to a java8 Function: each argument is cast to Goods,
 * passed to prepareGoods, and the same object is returned; a non-Goods argument throws
 * ClassCastException.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.library.bean.Goods;

import java8.util.function.Function;

// 对商品做处理后原样返回
public final class GoodsFunction implements Function {
    public final StockoutListCallback callback;

    public GoodsFunction(StockoutListCallback stockoutListCallback) {
        this.callback = stockoutListCallback;
    }

    @Override
    public final Object apply(Object obj) {
        Goods goods = (Goods) obj;
        callback.prepareGoods(goods);
        return goods;
    }
}
