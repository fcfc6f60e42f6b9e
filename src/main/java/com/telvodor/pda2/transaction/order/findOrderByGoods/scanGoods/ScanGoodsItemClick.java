/*
 * Click action bound to one scanned-goods row. When run, it fetches the adapter's current item
 * click listener and passes it the row's position. The item and position are taken by the
 * constructor, but only the adapter and holder are kept.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import androidx.annotation.NonNull;

import com.telvodor.pda2.ext.SingleTypeAdapter;
import com.telvodor.pda2.library.bean.OrderFindByGoodsBaseGoods;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ScanGoodsItemClick extends Lambda<Unit> implements Function0<Unit> {

    final SingleTypeAdapter.ViewHolder holder;

    final ScanGoodsAdapter adapter;

    ScanGoodsItemClick(@NonNull OrderFindByGoodsBaseGoods item, final ScanGoodsAdapter adapter,
                       final int position, final SingleTypeAdapter.ViewHolder holder) {

        super(0);

        this.adapter = adapter;
        this.holder = holder;
    }

    public final void invokeItemClick() {
        Function1 listener = ScanGoodsAdapter.scanGoodsListenerOf(adapter);
        if (listener != null) {
            // The position is read from the holder when the click happens, not when the row was
            // bound. The listener's result is discarded, and with no listener set nothing happens.
            Unit unit = (Unit) listener.invoke(holder.getAdapterPosition());
        }
    }

    @Override
    public Unit invoke() {
        invokeItemClick();
        return Unit.INSTANCE;
    }
}
