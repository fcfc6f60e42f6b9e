/*
 * Shows the purchase list passed in a Bundle, lets the user pick purchases and requests their
 * details. SelectBillCallback builds the next screen's task from the reply. initWithData must run
 * first, because it keeps the Bundle and extracts the StockinInfo from the task's JSON data, and
 * submit and the callback both use these. mWarehouse is a field inherited from BasePresenter2.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BatchPurchaseStockinTaskData;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.Purchase;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IBatchPurchaseStockinSelectBillPresenter;
import com.telvodor.pda2.library.view.IBatchPurchaseStockinSelectBillView;

import java.util.ArrayList;
import java.util.List;

public class BatchPurchaseStockinSelectBillPresenter extends BasePresenter2<IBatchPurchaseStockinSelectBillView> implements IBatchPurchaseStockinSelectBillPresenter {
    /**
     * Kept whole so SelectBillCallback can replace its "task" entry and pass the same Bundle on.
     */
    Bundle mBundle;
    /**
     * Parsed from the task data. Its warehouse_id is used for the detail query, and
     * SelectBillCallback copies it into the new task data.
     */
    StockinInfo mStockinInfo;
    private List<Purchase> mPurchaseList;
    private Provider mProvider;

    public BatchPurchaseStockinSelectBillPresenter(IBatchPurchaseStockinSelectBillView iObjectView) {
        super(iObjectView);
    }

    @Override
    public Provider getProviderCondition() {
        return this.mProvider;
    }

    @Override
    public Warehouse getWarehouseCondition() {
        return this.mWarehouse;
    }


    @Override
    public void initWithData(final Bundle bundle) {
        this.mBundle = bundle;
        this.mPurchaseList = bundle.getParcelableArrayList("list");
        final Task task = bundle.getParcelable("task");
        this.mWarehouse = bundle.getParcelable("warehouse");
        this.mProvider = bundle.getParcelable("provider");
        this.mStockinInfo = this.toObject(task.data, BatchPurchaseStockinTaskData.class).mStockinInfo;
        this.mView.initWithValue(this.mPurchaseList);
    }

    /**
     * After the base handling, a scanned code fills view field 3 only while the barcode dialog is
     * open; otherwise this presenter does nothing more with it.
     */
    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        if (!mView.isBarcodeDialogShowing()) {
            return;
        }
        mView.setText(3, barcode);
    }

    @Override
    public void submit(final List<Purchase> list) {
        // An empty selection shows a toast and sends no request.
        if (list.size() == 0) {
            this.mView.toast(this.getString(R.string.batch_purchase_stock_in_f_please_select_purchase));
            return;
        }
        final ArrayList<String> purchaseIds = new ArrayList<>();
        for (final Purchase purchase : list) {
            purchaseIds.add(purchase.purchase_id);
        }
        this.mView.showLoadingView(true);
        this.mRepository.queryPurchaseDetails(this.mStockinInfo.warehouse_id, purchaseIds, new SelectBillCallback(this));
    }

}
