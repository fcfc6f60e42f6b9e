/*
 * After a successful submit of every saved JIT return box, records operation "264" through
 * DCDBHelper, hides loading, empties the saved boxes and the open box, and shows the server
 * message.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IJITReturnToWarehouseView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class JITSubmitCallback extends BasePresenter2<IJITReturnToWarehouseView>.PresenterCallback<Response> {

    final JITReturnToWarehousePresenter presenter;

    JITSubmitCallback(JITReturnToWarehousePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response response) {
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("264");
        presenter.mView.showLoadingView(false);
        // Emptying mAllList keeps the submitted boxes from being sent again by a later submit.
        presenter.mAllList.clear();
        presenter.clearCurrentView();
        presenter.mView.toast(response.message);
    }
}
