/*
 * Click action bound to one row of the multiple-goods list. When run, it fetches the adapter's
 * current item click listener and passes it the row's position. Goods and position are taken by
 * the constructor, but only the adapter and holder are kept.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import androidx.annotation.NonNull;

import com.telvodor.pda2.ext.SingleTypeAdapter;
import com.telvodor.pda2.library.bean.Goods;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MultipleGoodsItemClick extends Lambda<Unit> implements Function0<Unit> {

    final MultipleGoodsSelectAdapter adapter;

    final SingleTypeAdapter.ViewHolder holder;

    MultipleGoodsItemClick(@NonNull Goods goods, final MultipleGoodsSelectAdapter adapter,
                           final int position, final SingleTypeAdapter.ViewHolder holder) {
        super(0);

        this.adapter = adapter;
        this.holder = holder;
    }

    public final void invokeItemClick() {
        Function1 listener = MultipleGoodsSelectAdapter.goodsSelectListenerOf(adapter);
        if (listener != null) {
            // The position is read from the holder at click time, so a row that moved after
            // binding reports where it is now. The listener's return value is dropped, and with no
            // listener set the click does nothing.
            Unit unit = (Unit) listener.invoke(holder.getAdapterPosition());
        }
    }

    @Override
    public Unit invoke() {
        invokeItemClick();
        return Unit.INSTANCE;
    }
}
