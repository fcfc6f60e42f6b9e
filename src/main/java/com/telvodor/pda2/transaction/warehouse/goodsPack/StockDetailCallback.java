/*
 * Handles the stock-detail lookup that loadStockGoods runs for a scanned goods barcode. Returned
 * stocks are passed to checkGoodsResult together with the barcode and the out position number. A
 * null response or null stocks ends after hiding the loading view, and a failed request also plays
 * the error sound.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.view.StockInGoodsPackView;
import com.telvodor.pda2.library.Constants;

import java.util.ArrayList;

public final class StockDetailCallback extends BasePresenter2<StockInGoodsPackView>.PresenterCallback<StockDetailResponse> {
    final String code;
    final StockInGoodsPackPresenter presenter;

    @Override
    public void handleSuccess(StockDetailResponse stockDetailResponse) {
        this.presenter.getPackView().showLoadingView(false);
        ArrayList<Goods> stocks = (stockDetailResponse == null || stockDetailResponse.data == null) ? null : stockDetailResponse.data.stocks;
        if (stocks != null) {
            // mOutPosition is read when the reply arrives, not when the request was sent, so the
            // cache key uses whatever position is current at that moment.
            this.presenter.checkGoodsResult(stocks, this.code, this.presenter.mOutPosition.position_no);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The base error handling runs first; the error sound is played in addition to it.
        super.onError(code, msg);
        this.presenter.getPackView().playSound(Constants.SOUND_ERROR);
    }

    StockDetailCallback(StockInGoodsPackPresenter presenter, String code) {
        presenter.super();
        this.presenter = presenter;
        this.code = code;
    }
}
