/*
 * Handles the reply to the count-order lookup made when a resumed task has no count id. It hides
 * the loading view and stores the returned count_id on the presenter, which step-2 submissions
 * send as count_id.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StockCountOrderDetailResponse;
import com.telvodor.pda2.library.view.IGoodsCountStepSubmitView;

class CountDetailCallback extends BasePresenter2<IGoodsCountStepSubmitView>.PresenterCallback<StockCountOrderDetailResponse> {
    final GoodsCountStepSubmitPresenter presenter;

    CountDetailCallback(GoodsCountStepSubmitPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(StockCountOrderDetailResponse result) {
        presenter.mView.showLoadingView(false);
        presenter.countSheepId = result.data.count_id;
    }
}
