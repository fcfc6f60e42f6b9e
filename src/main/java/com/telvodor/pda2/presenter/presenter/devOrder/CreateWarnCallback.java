/*
 * Handles the reply to the replenishment warning sent by onClickCreateWarn. Success hides the
 * loading view and shows the server message. Success and error both ask the presenter for a new
 * outer number.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchPickingDevView;

class CreateWarnCallback extends BasePresenter2<IBatchPickingDevView>.PresenterCallback<Response> {
    final BatchPickingDevPresenter2 presenter;

    CreateWarnCallback(BatchPickingDevPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response result) {
        this.presenter.mView.showLoadingView(false);
        presenter.refreshOuterNO();

        this.presenter.mView.toast(result.message);
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        presenter.refreshOuterNO();
    }
}
