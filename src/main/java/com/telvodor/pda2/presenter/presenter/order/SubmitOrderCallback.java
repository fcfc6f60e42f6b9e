/*
 * Finishes a successful cash sale push. It hides loading, records op "67", shows the server
 * message, refreshes the outer number and clears the presenter's goods. It then stores the "a18"
 * and "a19" flags and either prints receipts or ends the view.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BaseStringResponse;
import com.telvodor.pda2.library.view.ICrashSaleSubmitView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import app.util.text.StringUtils;

class SubmitOrderCallback extends BasePresenter2<ICrashSaleSubmitView>.PresenterCallback<BaseStringResponse> {

    final CrashSaleSubmitPresenter presenter;

    SubmitOrderCallback(CrashSaleSubmitPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(BaseStringResponse data) {
        presenter.mView.showLoadingView(false);
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("67");
        presenter.mView.toast(data.message);
        presenter.refreshOuterNO();
        presenter.mGoodsList.clear();
        presenter.mRepository.putObject("a18", "1");
        // "1" records that a ticket was requested, and initWithData passes it to the view at the
        // next checkout.
        presenter.mRepository.putObject("a19", !presenter.isPrintTicket ? "0" : "1");
        // Printing needs both the request and non-blank returned data; otherwise the view simply
        // ends.
        if (presenter.isPrintTicket && !StringUtils.isBlank(data.data)) {
            presenter.mView.printRecripts(data.data);
        } else {
            presenter.mView.end();
        }
    }

}
