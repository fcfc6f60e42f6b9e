/*
 * Click action for a claim-goods row's delete icon: when run, it fetches the adapter's delete
 * callback and passes it the holder's current adapter position, or does nothing when no callback
 * has been set.
 */
package com.telvodor.pda2.transaction.stall.claimGoods.list;

import android.view.View;

import com.telvodor.pda2.library.bean.UniqueCodeGoods;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DeleteGoodsAction extends Lambda<Unit> implements Function0<Unit> {
    final ClaimGoodsAdapter adapter;
    final ClaimGoodsAdapter.ClaimGoodsViewHolder holder;

    DeleteGoodsAction(UniqueCodeGoods uniqueCodeGoods, ClaimGoodsAdapter claimGoodsAdapter, int i, View view, ClaimGoodsAdapter.ClaimGoodsViewHolder claimGoodsViewHolder) {
        super(0);
        this.adapter = claimGoodsAdapter;
        this.holder = claimGoodsViewHolder;
    }

    @Override
    public Unit invoke() {
        deleteGoods();
        return Unit.INSTANCE;
    }

    public final void deleteGoods() {
        Function1 deleteCallback = ClaimGoodsAdapter.getDeleteCallback(this.adapter);
        if (deleteCallback != null) {
            // getAdapterPosition is read when the click happens, so it reflects rows removed after
            // this one was bound.
            Unit unit = (Unit) deleteCallback.invoke(this.holder.getAdapterPosition());
        }
    }
}
