/*
 * Receives the stock detail for a scanned barcode on other stock-out. On success it passes the
 * barcode and the returned stocks to checkGoodsResults. On error it shows a toast and plays the
 * error sound.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.Constants;

class OtherStockoutGoodsSearchCallback extends BasePresenter.Result<StockDetailResponse> {
    final OtherStockoutPresenter presenter;
    final String barcode;

    OtherStockoutGoodsSearchCallback(OtherStockoutPresenter presenter, String barcode) {
        presenter.super();
        this.presenter = presenter;
        this.barcode = barcode;
    }


    @Override
    public void success(StockDetailResponse response) {
        presenter.mView.hideWaitingDialog();
        presenter.checkGoodsResults(barcode, response.data.stocks);
    }

    @Override
    public void onError(int code, String message) {
        presenter.mView.hideWaitingDialog();
        // The server message is appended directly after the query-error text, with no separator;
        // for example, "timeout" lands right after that text.
        presenter.mView.toast(presenter.getString(R.string.step_other_stockout_f_query_error) + message, true);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }
}
