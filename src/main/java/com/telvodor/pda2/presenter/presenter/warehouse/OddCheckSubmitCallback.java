/*
 * Handles the stock transfer request for the given OddCheckGoodsPresenter. On success it records
 * an operation, hides loading, toasts the server message and calls reset. That returns the screen
 * to mode 1 and reloads the list; errors use the inherited handling.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.TransferOrderResponse;
import com.telvodor.pda2.library.view.IOddCheckGoodsView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class OddCheckSubmitCallback extends BasePresenter2<IOddCheckGoodsView>.PresenterCallback<TransferOrderResponse>{
    final OddCheckGoodsPresenter presenter;
    OddCheckSubmitCallback(OddCheckGoodsPresenter presenter) {
        // Binds this inner PresenterCallback to the presenter as its enclosing instance.
        presenter.super();
        this.presenter = presenter;
    }
    @Override
    public void handleSuccess(TransferOrderResponse transferOrderResponse) {
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("263");
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(transferOrderResponse.message);
        presenter.reset();

    }
}
