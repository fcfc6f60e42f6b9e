/*
 * Handles a successful finish request from BackPickingPresenter: it hides the waiting dialog,
 * shows the server message, empties the goods list, resets the view and closes it.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Response;

class FinishPickingCallback extends BasePresenter.Result<Response> {

    final BackPickingPresenter presenter;

    FinishPickingCallback(BackPickingPresenter presenter) {
        // presenter.super() binds this inner Result subclass to the presenter as its enclosing
        // instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void success(Response response) {
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(response.message);

        presenter.mGoodsList.clear();
        presenter.mView.reset();
        presenter.mView.endSelf();
    }
}
