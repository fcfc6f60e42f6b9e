/*
 * Click action that each goods row registers through RepeatClickUtils; when run, it passes the
 * row's current adapter position to the listener set on the adapter.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods;

import android.view.View;

import com.telvodor.pda2.library.bean.Goods;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ItemClickAction extends Lambda<Unit> implements Function0<Unit> {
    final Function1<? super Integer, Unit> itemClickListener;
    final GoodsListAdapter.GoodsViewHolder holder;

    ItemClickAction(Function1<? super Integer, Unit> itemClickListener, View itemView, Goods goods, GoodsListAdapter adapter, int position, View clickView, GoodsListAdapter.GoodsViewHolder holder) {
        super(0);
        this.itemClickListener = itemClickListener;
        this.holder = holder;
    }

    @Override
    public Unit invoke() {
        this.invokeItemClick();
        return Unit.INSTANCE;
    }

    public final void invokeItemClick() {
        // Asks the holder for its position at click time rather than the bound position, so a row
        // that moved since binding reports its new index; a holder no longer in the adapter gives
        // RecyclerView.NO_POSITION.
        this.itemClickListener.invoke(this.holder.getAdapterPosition());
    }
}
