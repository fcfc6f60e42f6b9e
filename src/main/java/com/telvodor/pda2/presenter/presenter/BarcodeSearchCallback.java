/*
 * Handles the reply to a purchase-order lookup by barcode. It hides the loading view, then either
 * shows a "no order found" toast or passes the orders to the view's list. It runs as an inner
 * callback of the presenter that started the query.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PurchaseOrderResponse;
import com.telvodor.pda2.library.view.ISelectPurchaseOrderByBarcodeView;

class BarcodeSearchCallback extends BasePresenter2<ISelectPurchaseOrderByBarcodeView>.PresenterCallback<PurchaseOrderResponse> {

    final SelectPurchaseOrderByBarcodePresenter presenter;

    BarcodeSearchCallback(SelectPurchaseOrderByBarcodePresenter presenter) {
        // This qualified super call binds the inner-class callback to the given presenter
        // instance, which Java requires when subclassing an inner class from outside its enclosing
        // class.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(PurchaseOrderResponse result) {
        presenter.mView.showLoadingView(false);
        // A null list and an empty list both count as no match.
        if (result.data == null || result.data.size() == 0) {
            presenter.mView.toast(presenter.getString(R.string.return_purchase_stockout_f_no_purchase_order_found));
        } else {
            presenter.mView.refreshListData(result.data);
        }
    }
}
