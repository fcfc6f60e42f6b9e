/*
 * Handles a box lookup reply: exactly one match opens that box through setCurrentBox, while zero
 * or several matches are passed to the view's bill selection dialog.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.JITReturnResponse;
import com.telvodor.pda2.library.view.IJITReturnToWarehouseView;

class JITSearchBoxCallback extends BasePresenter2<IJITReturnToWarehouseView>.PresenterCallback<JITReturnResponse> {
    final JITReturnToWarehousePresenter presenter;

    JITSearchBoxCallback(JITReturnToWarehousePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(JITReturnResponse response) {
        presenter.mView.showLoadingView(false);
        if (response.data.size() == 1) {
            presenter.setCurrentBox(response.data.get(0));
        } else {
            presenter.mView.popBillSelectDialog(response.data);
        }
    }
}
