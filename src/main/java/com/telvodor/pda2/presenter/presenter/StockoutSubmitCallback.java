/*
 * On a successful stock-out push, hides the waiting dialog, calls refreshOuterNO, and records
 * operation "55" through DCDBHelper. It then toasts the server message, empties the submitted
 * detail list and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class StockoutSubmitCallback extends BasePresenter.Result<NewResponse> {
    final StockoutSubmitPresenter presenter;
    final StockinInfo info;
    StockoutSubmitCallback(StockoutSubmitPresenter presenter, StockinInfo info){
        presenter.super();
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public void success(NewResponse newResponse) {
        presenter.mView.hideWaitingDialog();
        presenter.refreshOuterNO();
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("55");
        presenter.mView.toast(newResponse.message);
        // This is the same StockinInfo object that StockoutSubmitPresenter.submit filled and sent.
        info.detail_list.clear();
        presenter.mView.endSelf();
    }
}
