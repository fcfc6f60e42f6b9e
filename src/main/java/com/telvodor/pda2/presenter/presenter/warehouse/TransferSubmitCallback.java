/*
 * Completes a transfer submission. It hides loading, then on code 0 shows the new transfer number
 * and closes the screen. Any other code passes the code and message to onError.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.TransferOrderResponse;
import com.telvodor.pda2.library.view.IDefaultPositionAllocationView;

class TransferSubmitCallback extends BasePresenter2<IDefaultPositionAllocationView>.PresenterCallback<TransferOrderResponse> {
    private DefaultPositionAllocationPresenter presenter;

    TransferSubmitCallback(DefaultPositionAllocationPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(TransferOrderResponse transfer) {
        presenter.mView.showLoadingView(false);
        // handleSuccess can still receive a nonzero code, so the code decides between closing the
        // screen and reporting an error.
        if (transfer.code == 0) {// 成功
            presenter.mView.toast(presenter.getString(R.string.transfer_f_create_transfer_bill_success, transfer.data.transfer_no));
            presenter.mView.endSelf();
        } else {// 失败
            this.onError(transfer.code, transfer.message);
        }
    }

}
