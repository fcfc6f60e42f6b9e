/*
 * Runs an order row's click: when invoked it passes the holder's current adapter position to the
 * adapter's item click listener.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.select_order;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ItemClickAction extends Lambda<Unit> implements Function0<Unit> {
    final Function1 listener;
    final OrderSelectAdapter.OrderViewHolder holder;

    public final void notifyItemClicked() {
        // Read at click time, so it can be RecyclerView.NO_POSITION for a holder that is not
        // bound.
        listener.invoke(holder.getAdapterPosition());
    }

    ItemClickAction(Function1 receiver, View itemView, OrderSelectAdapter.OrderViewHolder holder) {
        super(0);
        this.listener = receiver;
        this.holder = holder;
    }

    @Override
    public Unit invoke() {
        notifyItemClicked();
        return Unit.INSTANCE;
    }
}
