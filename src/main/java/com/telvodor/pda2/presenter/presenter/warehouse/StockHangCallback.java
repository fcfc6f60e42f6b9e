/*
 * Handles the reply to the stock shortage hang request that StockReplenishmentPresenter sends for
 * one goods row. On success it marks that row checked, toasts the server message, re-sorts and
 * redraws the list, and checks whether every row is done.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IStockReplenishmentView;

class StockHangCallback extends BasePresenter2<IStockReplenishmentView>.PresenterCallback<Response> {
    final StockReplenishmentPresenter presenter;
    final Goods goods;

    StockHangCallback(StockReplenishmentPresenter presenter, Goods goods) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mView.showLoadingView(false);
        // This Goods object was taken from presenter.mGoodsList, so the sort and
        // checkAllReplenishment read this flag.
        goods.checked = true;
        presenter.mView.toast(response.message);
        presenter.sortByProcessAndPosition(presenter.mGoodsList);
        presenter.mView.showStockDetail(presenter.mGoodsList);
        presenter.checkAllReplenishment();
    }
}
