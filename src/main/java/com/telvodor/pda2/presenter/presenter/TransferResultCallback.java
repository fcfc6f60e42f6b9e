/*
 * Finishes a successful position transfer. It records op "27", hides the wait dialog, plays the
 * normal sound and shows the success toast.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.TransferOrderResponse;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.library.Constants;

class TransferResultCallback extends BasePresenter.Result<TransferOrderResponse> {
    final GoodsAllocatePresenter outer;

    TransferResultCallback(GoodsAllocatePresenter outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void success(TransferOrderResponse data) {
        DCDBHelper.getInstants(outer.mView.getSelf()).addOp("27");
        outer.mView.hideWaitingDialog();
        outer.mView.playSound(Constants.SOUND_NORMAL);
        outer.mView.toast(outer.getString(R.string.transfer_f_position_transfer_success), true);
        // Sends the presenter back to source mode with empty lists, ready for the next transfer.
        outer.reset();
    }
}
