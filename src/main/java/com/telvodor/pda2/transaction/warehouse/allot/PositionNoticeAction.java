/*
 * Runs when the user confirms the notice for an in-position barcode not among the item's to
 * positions. It sets the callback's entity toPosition to the position built from that barcode and
 * the looked-up id. It then submits that single item through commitGoodsList, as the matched path
 * in InPositionScanCallback does.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import com.telvodor.pda2.library.bean.FromToPositionEntity;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class PositionNoticeAction extends Lambda<Unit> implements Function0<Unit> {
    final FromToPositionEntity.AllotPosition position;
    final InPositionScanCallback callback;

    public final void commitWithPosition() {
        this.callback.entity.toPosition = this.position;
        // defaultPosition is read at confirm time, so a change made while the notice is open is
        // included.
        List goodsList = CollectionsKt.arrayListOf(MapsKt.mapOf(TuplesKt.to("spec_id", this.callback.entity.goods.spec_id), TuplesKt.to("num", this.callback.entity.goods.allocate_num), TuplesKt.to("from_position_id", this.callback.entity.fromPosition.position_id), TuplesKt.to("to_position_id", this.callback.entity.toPosition.position_id), TuplesKt.to("is_set_default", this.callback.presenter.defaultPosition ? "1" : "0")));
        this.callback.presenter.commitGoodsList(goodsList);
    }

    @Override
    public Unit invoke() {
        this.commitWithPosition();
        return Unit.INSTANCE;
    }

    PositionNoticeAction(FromToPositionEntity.AllotPosition position, InPositionScanCallback callback) {
        super(0);
        this.position = position;
        this.callback = callback;
    }
}
