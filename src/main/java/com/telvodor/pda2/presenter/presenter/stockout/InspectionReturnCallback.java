/*
 * Finishes an inspection return for InspectionReturnGoodsPresenter. On success it logs op "58"
 * through DCDBHelper, shows the server's message, hides the loading view that
 * submitInspectionReturn showed, and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IInspectionReturnGoodsView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class InspectionReturnCallback extends BasePresenter2<IInspectionReturnGoodsView>.PresenterCallback<Response> {
    final InspectionReturnGoodsPresenter outer;
    InspectionReturnCallback(InspectionReturnGoodsPresenter outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void handleSuccess(Response response) {
        DCDBHelper.getInstants(outer.mView.getSelf()).addOp("58");
        outer.mView.toast(response.message);
        outer.mView.showLoadingView(false);
        outer.mView.endSelf();
    }
}
