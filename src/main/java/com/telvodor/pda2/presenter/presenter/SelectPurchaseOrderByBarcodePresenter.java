/*
 * Looks up purchase orders by barcode for an optional provider and a warehouse. The barcode can
 * come from the starting Bundle or from a scan. In both cases the repository query runs, the
 * barcode is echoed into the edit field, and BarcodeSearchCallback shows the results.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.presenter.ISelectPurchaseOrderByBarcodePresenter;
import com.telvodor.pda2.library.view.ISelectPurchaseOrderByBarcodeView;

import app.util.text.StringUtils;

public class SelectPurchaseOrderByBarcodePresenter extends BasePresenter2<ISelectPurchaseOrderByBarcodeView> implements ISelectPurchaseOrderByBarcodePresenter {

    private Provider mProvider;

    public SelectPurchaseOrderByBarcodePresenter(ISelectPurchaseOrderByBarcodeView view) {
        super(view);
    }


    @Override
    public void initWithData(Bundle data) {
        super.initWithData(data);
        mProvider = data.getParcelable("provider");
        // The Bundle's warehouse replaces the inherited mWarehouse only when present; otherwise
        // the base presenter's value is kept.
        if (data.getParcelable("warehouse")!= null) {
            mWarehouse = data.getParcelable("warehouse");
        }
        String barcode = data.getString("barcode");
        // No search runs for an empty or missing barcode.
        if (!StringUtils.isEmpty(barcode)) {
            searchPurchaseByBarcode(barcode);
            mView.refreshEditText(barcode);
        }
    }

    @Override
    public void onScanBarcode(String s) {
        super.onScanBarcode(s);
        searchPurchaseByBarcode(s);
        mView.refreshEditText(s);
    }

    @Override
    public void searchPurchaseByBarcode(String s) {
        mView.showLoadingView(true);
        // Without a provider an empty provider id is sent. The two empty strings after the barcode
        // fill the start and end time slots, so only the barcode filters.
        mRepository.queryPurchaseInfo(mProvider == null ? "" : mProvider.provider_id,
                mWarehouse.warehouse_id, s, "", "", new BarcodeSearchCallback(this));
    }
}
