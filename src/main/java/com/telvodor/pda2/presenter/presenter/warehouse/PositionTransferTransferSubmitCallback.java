/*
 * Closes the position transfer screen once the server accepts the submission: the op is logged,
 * loading is hidden, the server message is shown and the view ends.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BaseStringResponse;
import com.telvodor.pda2.library.view.IBaseTransferView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

/**
 * Handles a successful transfer submission.
 */
class PositionTransferTransferSubmitCallback extends BasePresenter2<IBaseTransferView>.PresenterCallback<BaseStringResponse> {
    final PositionTransferPresenter owner;

    PositionTransferTransferSubmitCallback(PositionTransferPresenter owner) {
        // presenter.super() ties this inner callback to that presenter instance, whose view and
        // mMode it reads.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(BaseStringResponse baseResponse) {
        // Logs op "252" when mode is "1" and "253" otherwise, before the screen closes.
        DCDBHelper.getInstants(owner.mView.getSelf()).addOp(
                owner.mMode.equals("1") ? "252" : "253");
        owner.mView.showLoadingView(false);
        // The toast shows the response's message field, not its data field.
        owner.mView.toast(baseResponse.message);
        owner.mView.endSelf();
    }
}
