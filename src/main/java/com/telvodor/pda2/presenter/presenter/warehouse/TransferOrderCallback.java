/*
 * Handles the success of each transfer order in the chain that
 * StockInventoryAllocationPresenter.submit starts. It records an operation code and plays the
 * normal sound. It toasts the returned transfer number, then moves the owner on to its next
 * Allocation.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.TransferOrderResponse;
import com.telvodor.pda2.library.view.IStockInventoryAllocationView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class TransferOrderCallback extends BasePresenter2<IStockInventoryAllocationView>.PresenterCallback<TransferOrderResponse> {
    final StockInventoryAllocationPresenter owner;

    TransferOrderCallback(StockInventoryAllocationPresenter owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(TransferOrderResponse response) {
        DCDBHelper.getInstants(owner.mView.getSelf()).addOp("30");
        owner.mView.playSound(Constants.SOUND_NORMAL);
        owner.mView.toast(owner.getString(R.string.transfer_f_create_transfer_bill_success, response.data.transfer_no), true);
        // The increment must come before submit, or submit would send the same Allocation again.
        owner.pos++;
        owner.submit();
    }
}
