/*
 * Receives purchase details requested by BatchPurchaseStockinPresenter.queryPurchaseDetail and
 * prepares each goods line for counting. It stores the purchases, with the selected purchase's
 * provider, in the presenter's selectTask data and opens screen 100. It relies on an earlier
 * submit having set selectTask with JSON data.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.BatchPurchaseStockinTaskData;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Purchase;
import com.telvodor.pda2.library.bean.PurchaseOrderResponse;
import com.telvodor.pda2.library.bean.StockinInfo;

import app.util.DecimalMath;

class PurchaseDetailCallback extends BasePresenter.Result<PurchaseOrderResponse> {
    final BatchPurchaseStockinPresenter presenter;
    final Purchase selectedPurchase;

    PurchaseDetailCallback(final BatchPurchaseStockinPresenter presenter, final Purchase selectedPurchase) {
        presenter.super();
        this.presenter = presenter;
        this.selectedPurchase = selectedPurchase;
    }

    @Override
    public void success(final PurchaseOrderResponse purchaseOrderResponse) {
        presenter.mView.hideWaitingDialog();
        for (final Purchase purchase : purchaseOrderResponse.data) {
            for (final Goods goods : purchase.detail) {
                // The ordered quantity becomes the expected count and the counted quantity starts
                // at "0". The original price is kept, and the stock-in price is price times
                // discount, scaled to the presenter's precision.
                goods.expect_num = goods.num;
                goods.num = "0";
                goods.src_price = goods.price;
                goods.stockin_price = DecimalMath.multiplyScaled(goods.price, goods.discount, presenter.precision);
            }
        }
        final BatchPurchaseStockinTaskData taskData = presenter.toObject(presenter.selectTask.data, BatchPurchaseStockinTaskData.class);
        final StockinInfo mStockinInfo = taskData.mStockinInfo;
        // Copying provider_no and provider_id from the selected purchase fills in the provider,
        // which mode 2 of submit leaves empty.
        if (mStockinInfo != null) {
            mStockinInfo.provider_no = this.selectedPurchase.provider_no;
            mStockinInfo.provider_id = this.selectedPurchase.provider_id;
        }
        taskData.mPurchaseList = purchaseOrderResponse.data;
        // The task is marked with id -1, the same id as the synthetic new-purchase entry, before
        // being passed on.
        presenter.selectTask.id = -1;
        presenter.selectTask.data = presenter.toJSON(taskData);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("task", presenter.selectTask);
        presenter.mView.goFragmentSafe(100, bundle);
    }
}
