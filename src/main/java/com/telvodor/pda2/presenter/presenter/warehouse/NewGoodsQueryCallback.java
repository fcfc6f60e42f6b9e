/*
 * Handles the reply to a goods-level (SPU) scan query from StockQueryNewPresenter. On success it
 * hides the loading view and lets checkGoodsResultSpu choose between a toast, opening the single
 * goods or a choice dialog; on failure it runs the base error handling, then plays the error
 * sound.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.GoodsQueryResponse;
import com.telvodor.pda2.library.view.IStockQueryNewView;

class NewGoodsQueryCallback extends BasePresenter2<IStockQueryNewView>.PresenterCallback<GoodsQueryResponse> {
    final StockQueryNewPresenter presenter;

    NewGoodsQueryCallback(StockQueryNewPresenter stockQueryNewPresenter) {
        // PresenterCallback is an inner class of BasePresenter2, so the outer presenter instance
        // has to be supplied through this qualified super call.
        stockQueryNewPresenter.super();
        presenter = stockQueryNewPresenter;
    }

    @Override
    public void handleSuccess(GoodsQueryResponse response) {
        presenter.mView.showLoadingView(false);
        presenter.checkGoodsResultSpu(response.data);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }
}
