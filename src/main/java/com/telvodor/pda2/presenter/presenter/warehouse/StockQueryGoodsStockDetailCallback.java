/*
 * Turns a spec detail lookup into navigation. When the server returns exactly one goods, that
 * goods and the presenter's current warehouse are passed to fragment 5. No match gives the error
 * sound and a toast. Errors keep the inherited handling and add the error sound.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.view.IStockQueryGoodsView;

import app.util.collect.ListUtils;

/**
 * Receives the spec detail lookup started by a spec row click in StockQueryGoodsPresenter.
 */
class StockQueryGoodsStockDetailCallback extends BasePresenter2<IStockQueryGoodsView>.PresenterCallback<StockDetailResponse> {
    /**
     * Owning presenter; supplies the view and mWarehouse.
     */
    final StockQueryGoodsPresenter presenter;

    StockQueryGoodsStockDetailCallback(StockQueryGoodsPresenter stockQueryGoodsPresenter) {
        stockQueryGoodsPresenter.super();
        presenter = stockQueryGoodsPresenter;
    }

    @Override
    public void handleSuccess(StockDetailResponse response) {
        presenter.mView.showLoadingView(false);
        StockDetailResponse.StockDetailBean data = response.data;
        // Null data and an empty stock list both count as no such goods.
        if (data == null || ListUtils.isEmpty(data.stocks)) {
            presenter.mView.playSound(Constants.SOUND_ERROR);
            presenter.mView.toast(presenter.getString(com.telvodor.pda2.R.string.goods_f_inquire_no_such_goods));
        } else if (response.data.stocks.size() == 1) {
            Goods goods = response.data.stocks.get(0);
            Bundle args = new Bundle();
            args.putParcelable("goods", goods);
            // mWarehouse is read when the reply arrives, so the warehouse current at that moment
            // is the one passed on.
            args.putParcelable("warehouse", presenter.mWarehouse);
            presenter.mView.goFragmentSafe(5, args);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // The inherited error handling runs first; this override only adds the error sound after
        // it.
        super.onError(errorCode, errorMsg);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }
}
