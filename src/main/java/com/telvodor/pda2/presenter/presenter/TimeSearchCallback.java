/*
 * Handles the reply to a purchase-order lookup by time range. It hides the loading view, then
 * either shows a "no order found" toast or fills the list and shows the searched range. The range
 * is held in the callback because the handler takes it from these fields.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PurchaseOrderResponse;
import com.telvodor.pda2.library.view.ISelectPurchaseOrderByTimeView;

class TimeSearchCallback extends BasePresenter2<ISelectPurchaseOrderByTimeView>.PresenterCallback<PurchaseOrderResponse> {

    final SelectPurchaseOrderByTimePresenter presenter;
    final String start;
    final String end;

    TimeSearchCallback(SelectPurchaseOrderByTimePresenter presenter, String start, String end) {
        // This qualified super call binds the inner callback to the given presenter instance.
        presenter.super();
        this.presenter = presenter;
        this.start = start;
        this.end = end;
    }

    @Override
    public void handleSuccess(PurchaseOrderResponse result) {
        presenter.mView.showLoadingView(false);
        if (result.data == null || result.data.size() == 0) {
            presenter.mView.toast(presenter.getString(R.string.return_purchase_stockout_f_no_purchase_order_found));
        } else {
            presenter.mView.refreshListData(result.data);
            // The range text is start + "~" + end, so "a" and "b" give "a~b". It is set only when
            // orders were found.
            presenter.mView.refreshTime(start + "~" + end);
        }
    }
}
