/*
 * Handles the purchase query that submit starts for target 6. If no purchases come back it shows a
 * toast; otherwise it opens the target screen with the task, the purchase list, and the provider
 * and warehouse from the submit arguments. Its Bundle keys match the ones
 * BatchPurchaseStockinSelectBillPresenter.initWithData reads.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.PurchaseOrderResponse;
import com.telvodor.pda2.library.bean.Warehouse;

class PurchaseOrderCallback extends BasePresenter.Result<PurchaseOrderResponse> {
    final BatchPurchaseStockinPresenter presenter;
    /**
     * The submit array itself; index 7 must hold a Provider and index 2 a Warehouse.
     */
    final Object[] args;
    final int targetType;

    PurchaseOrderCallback(BatchPurchaseStockinPresenter presenter, Object[] args, int targetType) {
        presenter.super();
        this.presenter = presenter;
        this.args = args;
        this.targetType = targetType;
    }

    @Override
    public void success(PurchaseOrderResponse options) {
        presenter.mView.hideWaitingDialog();
        if (options.data.size() == 0) {
            presenter.mView.toast(presenter.getString(R.string.batch_purchase_stock_in_f_no_purchase_order));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("task", presenter.selectTask);
        bundle.putParcelableArrayList("list", options.data);
        bundle.putParcelable("provider", (Provider) this.args[7]);
        bundle.putParcelable("warehouse", (Warehouse) this.args[2]);
        presenter.mView.goFragmentSafe(targetType, bundle);
    }
}
