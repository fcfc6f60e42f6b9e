/*
 * Receives the position id requested by BoxStepTwoPresenter.checkToPosition. It stores that id
 * with the entered position number in the presenter's mCurrentPosition, then runs the pending box
 * lookup for the scanned barcode, so the box is queried only after the target position is known.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.bean.Position;

class PositionQueryCallback extends BasePresenter.Result<NewResponse> {
    final BoxStepTwoPresenter owner;
    final String barcode;

    PositionQueryCallback(BoxStepTwoPresenter owner, String barcode) {
        owner.super();
        this.owner = owner;
        this.barcode = barcode;
    }

    @Override
    public void success(NewResponse newResponse) {
        owner.mView.hideWaitingDialog();
        if (owner.mCurrentPosition == null) owner.mCurrentPosition = new Position();
        owner.mCurrentPosition.position_no = owner.mAllocationInfo.currentPosition;
        owner.mCurrentPosition.position_id = newResponse.data;
        owner.queryBoxBarCode(barcode);
    }
}
