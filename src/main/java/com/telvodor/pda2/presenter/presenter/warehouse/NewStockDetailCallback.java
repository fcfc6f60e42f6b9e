/*
 * Handles the reply to an item-level (SKU) stock query from StockQueryNewPresenter's scan. On
 * success it hides the loading view and passes the response's stocks list to checkGoodsResultSku;
 * on failure it runs the base error handling and plays the error sound.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.view.IStockQueryNewView;

class NewStockDetailCallback extends BasePresenter2<IStockQueryNewView>.PresenterCallback<StockDetailResponse> {
    final StockQueryNewPresenter presenter;

    NewStockDetailCallback(StockQueryNewPresenter stockQueryNewPresenter) {
        stockQueryNewPresenter.super();
        presenter = stockQueryNewPresenter;
    }

    @Override
    public void handleSuccess(StockDetailResponse response) {
        presenter.mView.showLoadingView(false);
        // response.data must be non-null here; a null stocks list is accepted and treated by
        // checkGoodsResultSku as no match.
        presenter.checkGoodsResultSku(response.data.stocks);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }
}
