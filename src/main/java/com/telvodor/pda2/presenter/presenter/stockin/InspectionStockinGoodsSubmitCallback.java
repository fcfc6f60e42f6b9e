/*
 * Handles a successful inspection stockin submit for InspectionStockinGoodsPresenter: it records
 * op "52" through DCDBHelper, hides the loading view, toasts the server message and closes the
 * screen. Errors go to the base PresenterCallback handling.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IInspectionStockinGoodsView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class InspectionStockinGoodsSubmitCallback extends BasePresenter2<IInspectionStockinGoodsView>.PresenterCallback<Response> {
    final InspectionStockinGoodsPresenter presenter;

    InspectionStockinGoodsSubmitCallback(InspectionStockinGoodsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response result) {
        // The op is recorded before any change to the view.
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("52");
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(result.message);
        presenter.mView.endSelf();

    }
}
