/*
 * Handles a stock-in order query reply: several orders go to a selection dialog, and otherwise the
 * first order's screen opens directly.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StockinOrderResponse;
import com.telvodor.pda2.library.view.IStorageGuideView;

class StorageOrderQueryCallback extends BasePresenter2<IStorageGuideView>.PresenterCallback<StockinOrderResponse> {

    final StorageGuidePresenter presenter;

    StorageOrderQueryCallback(StorageGuidePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(StockinOrderResponse response) {
        presenter.mView.showLoadingView(false);
        // orderList is stored before branching so a later position from the dialog indexes the
        // same list.
        presenter.orderList = response.data;
        if (response.data.size() > 1) {
            presenter.mView.showSelectOrderDialog(response.data);
            return;
        }
        // Reached with zero or one order; with zero, get(0) throws IndexOutOfBoundsException.
        presenter.goFragment(response.data.get(0));
    }
}
