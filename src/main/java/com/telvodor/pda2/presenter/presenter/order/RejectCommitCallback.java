/*
 * Callback for the reject-review request sent by rejectCommite. On success it shows the server
 * message and lets the presenter skip components of rejected orders. On failure it shows a retry
 * dialog of type 2, the number onConfirmClick maps back to rejectCommite.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IPickingAndSeparateView;

class RejectCommitCallback extends BasePresenter2<IPickingAndSeparateView>.PresenterCallback<Response> {
    private final PickingAndSeparatePresenter presenter;

    RejectCommitCallback(PickingAndSeparatePresenter pickingAndSeparatePresenter) {
        pickingAndSeparatePresenter.super();
        this.presenter = pickingAndSeparatePresenter;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(response.message);
        // Continues from the current goods and drops components whose box belongs to a rejected
        // order.
        presenter.startNoRejectionOrders();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(presenter.getString(R.string.separate_operate_f_rejected_error_retry));
        presenter.mView.showRetryDialog(2, errorMsg);
    }
}
