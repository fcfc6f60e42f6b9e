/*
 * Receives the confirm-stockin result for StorageShelvesPresenter; on success it hides the loading
 * view, records an operation through DCDBHelper, shows the server message and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IStorageShelvesView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class SubmitResponseCallback extends BasePresenter2<IStorageShelvesView>.PresenterCallback<Response> {

    final StorageShelvesPresenter presenter;

    SubmitResponseCallback(StorageShelvesPresenter storageShelvesPresenter) {
        // The qualified super call binds this inner callback to the given presenter as its
        // enclosing instance.
        storageShelvesPresenter.super();
        this.presenter = storageShelvesPresenter;
    }
    @Override
    public void handleSuccess(Response success) {
        presenter.mView.showLoadingView(false);
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("46");
        presenter.mView.toast(success.message);
        presenter.mView.finish();

    }
}
