/*
 * Handles the details of the purchases chosen in BatchPurchaseStockinSelectBillPresenter,
 * resetting each goods line for counting. It builds new task data from the presenter's stock-in
 * info and the purchases, stores it back into the same Bundle and opens screen 2.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BatchPurchaseStockinTaskData;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Purchase;
import com.telvodor.pda2.library.bean.PurchaseOrderResponse;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.view.IBatchPurchaseStockinSelectBillView;

import app.util.DecimalMath;

class SelectBillCallback extends BasePresenter2<IBatchPurchaseStockinSelectBillView>.PresenterCallback<PurchaseOrderResponse> {
	final BatchPurchaseStockinSelectBillPresenter presenter;

	SelectBillCallback(final BatchPurchaseStockinSelectBillPresenter presenter) {
		presenter.super();
		this.presenter = presenter;
	}

	@Override
	public void handleSuccess(final PurchaseOrderResponse purchaseOrderResponse) {
		presenter.mView.showLoadingView(false);
		for (final Purchase purchase : purchaseOrderResponse.data) {
			for (final Goods goods : purchase.detail) {
				goods.expect_num = goods.num;
				goods.num = "0";
				goods.src_price = goods.price;
				// Unlike PurchaseDetailCallback, this uses DecimalMath.multiply with no precision
				// argument to compute the stock-in price.
				goods.stockin_price = DecimalMath.multiply(goods.price, goods.discount);
			}
		}
		final BatchPurchaseStockinTaskData batchPurchaseStockinTaskData = new BatchPurchaseStockinTaskData();
		batchPurchaseStockinTaskData.mStockinInfo = presenter.mStockinInfo;
		batchPurchaseStockinTaskData.mPurchaseList = purchaseOrderResponse.data;
		// The task is read from the stored Bundle and put back under the same key, so the next
		// screen receives the new data along with the other entries.
		final Task task = presenter.mBundle.getParcelable("task");
		task.data = BasePresenter2.toJson(batchPurchaseStockinTaskData);
		presenter.mBundle.putParcelable("task", task);
		presenter.mView.goFragmentSafe(2, presenter.mBundle);
	}
}
