/*
 * Handles the reply to the goods lookup that StockQueryGoodsPresenter sends. On success it hides
 * the loading view and passes the returned list to the presenter's checkGoodsResultSpu, which
 * decides between no match, one match and a choice dialog.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.GoodsQueryResponse;
import com.telvodor.pda2.library.view.IStockQueryGoodsView;

class GoodsQueryCallback extends BasePresenter2<IStockQueryGoodsView>.PresenterCallback<GoodsQueryResponse> {
    final StockQueryGoodsPresenter presenter;

    GoodsQueryCallback(StockQueryGoodsPresenter stockQueryGoodsPresenter) {
        stockQueryGoodsPresenter.super();
        presenter = stockQueryGoodsPresenter;
    }

    @Override
    public void handleSuccess(GoodsQueryResponse response) {
        presenter.mView.showLoadingView(false);
        presenter.checkGoodsResultSpu(response.data);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Resets the search terms to barcode mode "0" with nothing filled in, as the empty-result
        // branch of checkGoodsResultSpu does; mStock is not touched here.
        presenter.mBarcode = "";
        presenter.mGoodsNo = "";
        presenter.mGoodsName = "";
        presenter.mType = "0";
        presenter.mView.refreshGoodsInfo(null, Boolean.FALSE);
        super.onError(errorCode, errorMsg);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }
}
