/*
 * Handles a successful box-code lookup for StockInGoodsPackPresenter by storing the scanned code
 * as mBoxNo, switching scanning to type 2 and showing the box on the view. When submitType is 30,
 * it also restores the goods kept from the previous box.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BoxQueryResponse;
import com.telvodor.pda2.library.view.StockInGoodsPackView;

public final class BoxQueryCallback extends BasePresenter2<StockInGoodsPackView>.PresenterCallback<BoxQueryResponse> {
    final String boxCode;
    final StockInGoodsPackPresenter presenter;

    @Override
    public void handleSuccess(BoxQueryResponse data) {
        this.presenter.getPackView().showLoadingView(false);
        this.presenter.mBoxNo = this.boxCode;
        this.presenter.currentScanType = 2;
        this.presenter.getPackView().showScanTips(this.presenter.currentScanType);
        this.presenter.getPackView().showBox(this.presenter.mBoxNo);
        // Only under submitType 30 are the saved goods copied back. The clear runs first, so
        // afterwards the working list holds exactly the mSaveGoodsList entries.
        if (this.presenter.submitType == 30) {
            this.presenter.mGoodsList.clear();
            this.presenter.mGoodsList.addAll(this.presenter.mSaveGoodsList);
            this.presenter.refreshSummary();
            this.presenter.getPackView().refreshList(this.presenter.mGoodsList);
        }
    }

    BoxQueryCallback(StockInGoodsPackPresenter presenter, String boxCode) {
        presenter.super();
        this.presenter = presenter;
        this.boxCode = boxCode;
    }
}
