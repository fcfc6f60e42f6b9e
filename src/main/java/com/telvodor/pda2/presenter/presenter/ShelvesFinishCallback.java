/*
 * Completes the shortage-finish request started by GoodsOnShelvesPresenter. On success it hides
 * the loading view, shows the server's message and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IGoodsOnShelvesView;

class ShelvesFinishCallback extends BasePresenter2<IGoodsOnShelvesView>.PresenterCallback<Response> {
    final GoodsOnShelvesPresenter presenter;

    ShelvesFinishCallback(GoodsOnShelvesPresenter presenter) {
        // The qualified super call attaches this inner callback to the given presenter instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(response.message);
        presenter.mView.close();
    }
}
