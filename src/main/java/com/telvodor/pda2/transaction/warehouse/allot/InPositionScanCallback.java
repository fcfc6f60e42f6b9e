/*
 * Resolves a scanned in-position barcode for the current staged item and submits only that item.
 * When the reply's data holds a position id, it looks for a to position whose position_no equals
 * the barcode. A match is used directly; otherwise a notice is shown, and confirming it through
 * PositionNoticeAction submits with a position built from the barcode and that id. Both routes end
 * in commitGoodsList with a single map.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.AllotItemEntity;
import com.telvodor.pda2.library.bean.FromToPositionEntity;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.view.FastAllotView;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class InPositionScanCallback extends BasePresenter2<FastAllotView>.PresenterCallback<NewResponse> {
    final FastAllotPresenter presenter;
    final String barcode;
    final AllotItemEntity entity;


    @Override
    public void handleSuccess(NewResponse it) {
        FastAllotPresenter.viewOf(presenter).showLoadingView(false);
        if (it != null) {
            String positionId = it.data;
            if (it.data != null) {
                // Built before the search so the notice path can use it: position_no comes from
                // the scan and position_id from the reply.
                FromToPositionEntity.AllotPosition newPosition = new FromToPositionEntity.AllotPosition();
                newPosition.position_no = this.barcode;
                newPosition.position_id = positionId;


                // Exact, case-sensitive comparison, unlike the from-position match in
                // GoodsPositionCallback; toPositions must not be null here.
                Iterator iterator = this.entity.toPositions.iterator();

                Object position;
                do {
                    if (!iterator.hasNext()) {
                        position = null;
                        break;
                    }

                    position = iterator.next();
                } while (!Intrinsics.areEqual(((FromToPositionEntity.AllotPosition) position).position_no, this.barcode));

                FromToPositionEntity.AllotPosition olSecondPosition = (FromToPositionEntity.AllotPosition) position;
                if (olSecondPosition == null) {

                    FastAllotPresenter.viewOf(this.presenter).showPositionNotice(new PositionNoticeAction(newPosition, this));

                } else {
                    // Set on the shared entity before the map reads its position id.
                    this.entity.toPosition = olSecondPosition;
                    // Same keys as the maps commitAll builds, with allocate_num as num and the
                    // presenter's defaultPosition as the flag.
                    List goodsList = CollectionsKt.arrayListOf(MapsKt.mapOf(TuplesKt.to("spec_id", this.entity.goods.spec_id), TuplesKt.to("num", this.entity.goods.allocate_num), TuplesKt.to("from_position_id", this.entity.fromPosition.position_id), TuplesKt.to("to_position_id", this.entity.toPosition.position_id), TuplesKt.to("is_set_default", this.presenter.defaultPosition ? "1" : "0")));
                    this.presenter.commitGoodsList(goodsList);

                }
            }
        }

    }

    InPositionScanCallback(FastAllotPresenter presenter, String barcode, AllotItemEntity entity) {
        presenter.super();
        this.presenter = presenter;
        this.barcode = barcode;
        this.entity = entity;
    }

}
