/*
 * Passes the goods the user picks in the out-position goods dialog to afterSearchedOneGoods, the
 * same path a single-result list takes.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import com.telvodor.pda2.library.bean.Goods;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class GoodsPickAction extends Lambda<Unit> implements Function1<Goods, Unit> {
    final GoodsListCallback callback;

    public final void onGoodsPicked(Goods goods) {
        this.callback.presenter.afterSearchedOneGoods(goods);
    }

    @Override
    public Unit invoke(Goods goods) {
        this.onGoodsPicked(goods);
        return Unit.INSTANCE;
    }

    GoodsPickAction(GoodsListCallback callback) {
        super(1);
        this.callback = callback;
    }
}
