/*
 * Handles a successful submit from SpecTransferPresenter's action 4. It records operation code 251
 * through DCDBHelper, hides loading, shows the server's message and closes the view.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BaseStringResponse;
import com.telvodor.pda2.library.view.IBaseTransferView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class SubmitBillCallback extends BasePresenter2<IBaseTransferView>.PresenterCallback<BaseStringResponse> {
    final SpecTransferPresenter presenter;

    SubmitBillCallback(SpecTransferPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(BaseStringResponse baseStringResponse) {
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("251");
        presenter.mView.showLoadingView(false);
        // The toast shows the message from the server response, not a local string.
        presenter.mView.toast(baseStringResponse.message);
        presenter.mView.endSelf();
    }
}
