/*
 * Delivers the step 1 stock detail result back to StepTwoPresenter. It closes the waiting dialog
 * and passes the returned stock list to checkGoodsResult, which handles none, one or several
 * matches.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.StockDetailResponse;

class StockDetailCallback extends BasePresenter.Result<StockDetailResponse> {
    final StepTwoPresenter outer;

    StockDetailCallback(StepTwoPresenter outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void success(StockDetailResponse value) {
        outer.mView.hideWaitingDialog();
        outer.checkGoodsResult(value.data.stocks);
    }
}
