/*
 * Handles a successful box-number query on box stock-in: it hides the loading view, stores the
 * queried number on the presenter, and updates the page with it.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BoxQueryResponse;
import com.telvodor.pda2.library.view.IGoodsBoxInStockView;

class GoodsBoxInStockBoxQueryCallback extends BasePresenter2<IGoodsBoxInStockView>.PresenterCallback<BoxQueryResponse> {
    final GoodsBoxInStockPresenter presenter;
    final String boxNo;

    GoodsBoxInStockBoxQueryCallback(GoodsBoxInStockPresenter presenter, String boxNo) {
        // PresenterCallback is an inner class of BasePresenter2, so this qualified call makes the
        // given presenter its enclosing instance.
        presenter.super();
        this.presenter = presenter;
        this.boxNo = boxNo;
    }

    @Override
    public void handleSuccess(BoxQueryResponse boxQueryResponse) {
        presenter.mView.showLoadingView(false);
        // The box number is stored only once the query succeeds, and setText then shows that
        // stored value.
        presenter.mBoxNo = boxNo;
        presenter.mView.showView(2, false);
        presenter.mView.setText(3, presenter.mBoxNo);
    }
}
