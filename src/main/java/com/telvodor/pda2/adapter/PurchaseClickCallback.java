/*
 * Wraps an item-click callback as a no-argument Kotlin function so it can be attached as a view's
 * click action. Each call passes the holder's adapter position read at that moment, which stays
 * correct after items move but may be RecyclerView.NO_POSITION once the holder is no longer bound.
 */
package com.telvodor.pda2.adapter;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PurchaseClickCallback extends Lambda<Unit> implements Function0<Unit> {
    final Function1<? super Integer, Unit> callback;
    final PurchaseSelectAdapter.PurchaseViewHolder holder;

    public final void invokeCallback() {
        callback.invoke(holder.getAdapterPosition());
    }

    PurchaseClickCallback(final Function1<? super Integer, Unit> callback, final View itemView, final PurchaseSelectAdapter.PurchaseViewHolder holder) {
        super(0);
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public Unit invoke() {
        invokeCallback();
        return Unit.INSTANCE;
    }
}
