/*
 * Handles the purchases found for a logistics number. One match goes straight to its detail query,
 * several are shown for the user to choose from (view code 18), and none gives a toast. A null
 * response only hides the waiting dialog.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Purchase;

import java.util.List;

class PurchaseQueryCallback extends BasePresenter.Result<DataResponse<List<Purchase>>> {
    final BatchPurchaseStockinPresenter presenter;
    /**
     * Passed on to queryPurchaseDetail when exactly one purchase matches.
     */
    final String warehouseId;

    PurchaseQueryCallback(final BatchPurchaseStockinPresenter presenter, final String warehouseId) {
        presenter.super();
        this.presenter = presenter;
        this.warehouseId = warehouseId;
    }

    @Override
    public void success(final DataResponse<List<Purchase>> dataResponse) {
        presenter.mView.hideWaitingDialog();
        if (dataResponse == null) {
            return;
        }
        final List<Purchase> data = dataResponse.data;
        if (data != null && !data.isEmpty()) {
            if (data.size() == 1) {
                final Purchase purchase = data.get(0);
                presenter.queryPurchaseDetail(this.warehouseId, purchase);
                return;
            }
            presenter.mView.refreshView(18, data);
            return;
        }
        presenter.mView.toast(presenter.getString(R.string.batch_purchase_stock_in_f_no_purchase_order));
    }
}
