/*
 * Checks stock at a newly chosen position on the stock-out item edit page. It overrides onSuccess
 * and tests response.success() itself, so the empty success method below takes no part in this
 * path.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.Constants;

class OtherStockoutItemEditPositionStockCallback extends BasePresenter.Result<StockDetailResponse> {
    final OtherStockoutItemEditPresenter presenter;

    OtherStockoutItemEditPositionStockCallback(OtherStockoutItemEditPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(StockDetailResponse response) {

        // A response that arrived but reports failure is sent to this class's own onError with its
        // code and message, so it gets the same toast and sound as an error.
        if (response.success()) {
            // The dialog is hidden here only on success; onError hides it on the other path.
            presenter.mView.hideWaitingDialog();
            presenter.checkNewPosition(response.data.stocks);
        } else onError(response.code, response.message);
    }

    @Override
    public void success(StockDetailResponse response) {

    }

    @Override
    public void onError(int code, String message) {
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(presenter.getString(R.string.other_stockout_f_delete_all_query_stock_error) + message, true);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }

}
