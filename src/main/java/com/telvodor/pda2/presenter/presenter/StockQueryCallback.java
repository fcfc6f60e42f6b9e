/*
 * Handles the stock query started by OtherStepOutAddPresenter.searchGoodsInfo and hands the
 * returned stock rows back to checkGoodsResults, together with the scanned barcode and the
 * position number used for the lookup.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.Constants;

class StockQueryCallback extends BasePresenter.Result<StockDetailResponse> {

    final OtherStepOutAddPresenter presenter;
    final String code;
    /**
     * Holds the position number searchGoodsInfo passed, used with code as the cache key in
     * checkGoodsResults.
     */
    final String specNo;

    StockQueryCallback(OtherStepOutAddPresenter presenter, String code, String specNo) {
        presenter.super();
        this.presenter = presenter;
        this.code = code;
        this.specNo = specNo;
    }

    @Override
    public void success(StockDetailResponse t) {

    }

    @Override
    public void onSuccess(StockDetailResponse stockDetailResponse) {

        // Handling is done here rather than in success; a reply that is not successful is sent to
        // onError with its own code and message, so both failures share one warning path.
        if (stockDetailResponse.success()) {
            presenter.mView.hideWaitingDialog();

            presenter.checkGoodsResults(code, stockDetailResponse.data.stocks, specNo);
        } else {
            onError(stockDetailResponse.code, stockDetailResponse.message);
        }
    }

    @Override
    public void onError(int code, String message) {
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(presenter.getString(R.string.step_other_stockout_f_query_error) + message,true);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }
}
