/*
 * Completes the checked-return stock-in: once the server confirms, it records an operation entry,
 * shows the server message and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.OtherStockInResponse;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class FinishOrderCallback extends BasePresenter.Result<OtherStockInResponse> {
    final GoodsReturnListPresenter presenter;

    FinishOrderCallback(GoodsReturnListPresenter presenter) {
        presenter.super();
        this.presenter=presenter;
    }

    @Override
    public void success(OtherStockInResponse response) {
        // The checked path logs "44", while ReturnOrderCallback logs "45" for the unchecked path.
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("44");
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(response.message);
        presenter.mView.endSelf();
    }
}
