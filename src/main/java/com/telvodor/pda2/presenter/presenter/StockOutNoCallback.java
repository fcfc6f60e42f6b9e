/*
 * Handles the batch-number reply requested by getStockBill. It hides the loading indicator and
 * refills the presenter's mStockOutNoList in place before handing it to the view. Refilling keeps
 * it the same list object passed to initWithValue in init.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StockOutNoResponse;
import com.telvodor.pda2.library.view.IPackingBillView;

class StockOutNoCallback extends BasePresenter2<IPackingBillView>.PresenterCallback<StockOutNoResponse> {

    final PackingBillPresenter outer;
    StockOutNoCallback(PackingBillPresenter packingBillPresenter) {
        packingBillPresenter.super();
        outer=packingBillPresenter;
    }

    @Override
    public void handleSuccess(StockOutNoResponse stockOutNoResponse) {
        outer.   mView.showLoadingView(false);
        outer.  mStockOutNoList.clear();
        outer. mStockOutNoList.addAll(stockOutNoResponse.data);
        outer.mView.refreshBillNoData(outer.mStockOutNoList);
    }
}
