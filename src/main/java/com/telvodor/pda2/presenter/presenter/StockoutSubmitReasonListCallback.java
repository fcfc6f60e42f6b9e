/*
 * Handles the reply to loading stockout reasons for StockoutSubmitPresenter: it hides the waiting
 * dialog and appends any returned reasons to the presenter's mReasonList.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.OptReasonResponse;

import app.util.collect.ListUtils;

class StockoutSubmitReasonListCallback extends BasePresenter.Result<OptReasonResponse> {
    final StockoutSubmitPresenter presenter;
    StockoutSubmitReasonListCallback(StockoutSubmitPresenter presenter){
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void success(OptReasonResponse response) {
        presenter.mView.hideWaitingDialog();
        // An empty result leaves mReasonList untouched; entries are added to whatever the list
        // already holds.
        if (!ListUtils.isEmpty(response.data)) {
            presenter.mReasonList.addAll(response.data);
        }
    }
}
