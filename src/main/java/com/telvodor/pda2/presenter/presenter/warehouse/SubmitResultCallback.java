/*
 * Finishes the count after a successful submit: it records an operation through DCDBHelper, hides
 * the loading view, shows the server message and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IPositionCheckGoodsView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class SubmitResultCallback extends BasePresenter2<IPositionCheckGoodsView>.PresenterCallback<Response> {
    final PositionCheckGoodsPresenter presenter;

    SubmitResultCallback(PositionCheckGoodsPresenter positionCheckGoodsPresenter) {
        positionCheckGoodsPresenter.super();
        this.presenter = positionCheckGoodsPresenter;
    }

    @Override
    public void handleSuccess(Response response) {
        // getSelf is read here, before endSelf closes the screen.
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("262");
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(response.message);
        presenter.mView.endSelf();
    }
}
