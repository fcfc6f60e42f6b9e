/*
 * Handles a successful position inventory submit for PositionInventoryPresenter: it hides the
 * loading view, records op "26", toasts the response's data string and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BaseStringResponse;
import com.telvodor.pda2.library.view.IPositionInventoryView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class PositionInventorySubmitResultCallback extends BasePresenter2<IPositionInventoryView>.PresenterCallback<BaseStringResponse> {
    final PositionInventoryPresenter mPresenter;

    PositionInventorySubmitResultCallback(PositionInventoryPresenter presenter) {
        presenter.super();
        this.mPresenter = presenter;
    }

    @Override
    public void handleSuccess(BaseStringResponse response) {
        this.mPresenter.mView.showLoadingView(false);
        DCDBHelper.getInstants(this.mPresenter.mView.getSelf()).addOp("26");
        // The toast text comes from the response's data field, not from a message field.
        this.mPresenter.mView.toast(response.data);
        this.mPresenter.mView.endSelf();
    }
}
