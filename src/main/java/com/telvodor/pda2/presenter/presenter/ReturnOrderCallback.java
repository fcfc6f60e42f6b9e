/*
 * Completes the unchecked return sent through submitRefundPreStockin by recording an operation
 * entry, showing the server message and closing the screen.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class ReturnOrderCallback extends BasePresenter.Result<Response> {
    final GoodsReturnListPresenter presenter;

    ReturnOrderCallback(GoodsReturnListPresenter presenter) {
        // Binds the presenter as the enclosing instance that the inner Result class needs.
        presenter.super();
        this.presenter=presenter;
    }


    @Override
    public void success(Response response) {
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("45");
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(response.message);
        presenter.mView.endSelf();
    }
}
