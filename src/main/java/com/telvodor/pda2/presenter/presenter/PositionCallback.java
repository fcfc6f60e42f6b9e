/*
 * Handles a position lookup. Exactly one hit becomes the current position shown in field 20, none
 * gives an error toast and sound, and several open chooser 20, whose choice returns through click
 * 21 of the presenter.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.Constants;

class PositionCallback extends BasePresenter.Result<PositionResponse> {

    final BatchPurchaseStockinSubmitPresenter outer;

    PositionCallback(BatchPurchaseStockinSubmitPresenter outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void success(PositionResponse positionResponse) {
        outer.mView.hideWaitingDialog();
        // The current position is replaced only on a single exact hit, so an empty result keeps
        // whatever position was set before.
        if (positionResponse.data.size() == 1) {
            outer.mView.setText(20, positionResponse.data.get(0).position_no);
            outer.mCurrentPosition = positionResponse.data.get(0);
            outer.mView.setText(20, outer.mCurrentPosition.position_no);
        } else if (positionResponse.data.size() == 0) {
            outer.mView.toast(outer.getString(R.string.position_f_inquire_no_such_position_this_keyword), true);
            outer.mView.playSound(Constants.SOUND_ERROR);
        } else {
            outer.mView.popDialog(20, positionResponse.data);
        }
    }
}
