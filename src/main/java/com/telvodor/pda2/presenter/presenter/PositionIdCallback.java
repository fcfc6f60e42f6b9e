/*
 * Handles the reply to the destination-position ID lookup started by
 * StepTwoPresenter.checkToPosition. It closes the waiting dialog and records the typed position
 * number and the returned ID in the presenter's mCurrentPosition, creating that object if needed.
 * It then resumes the goods search for the remembered barcode in the destination warehouse.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.bean.Position;

class PositionIdCallback extends BasePresenter.Result<NewResponse> {
    final StepTwoPresenter outer;
    final String barcode;

    PositionIdCallback(StepTwoPresenter outer, String barcode) {
        outer.super();
        this.outer = outer;
        this.barcode = barcode;
    }

    @Override
    public void success(NewResponse value) {
        outer.mView.hideWaitingDialog();
        if (outer.mCurrentPosition == null) {
            outer.mCurrentPosition = new Position();
        }
        outer.mCurrentPosition.position_no = outer.mAllocationInfo.currentPosition;
        outer.mCurrentPosition.position_id = value.data;
        outer.searchGoodsInfo(barcode, outer.mAllocationInfo.to_warehouse_no, outer.mAllocationInfo.currentPosition, "0");
    }
}
