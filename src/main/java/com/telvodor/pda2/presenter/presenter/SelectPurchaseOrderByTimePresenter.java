/*
 * Looks up purchase orders in a start-to-end time range for an optional provider and a warehouse.
 * The query starts as soon as the Bundle is read. TimeSearchCallback keeps the range so the view
 * can show it next to the results.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.presenter.ISelectPurchaseOrderByTimePresenter;
import com.telvodor.pda2.library.view.ISelectPurchaseOrderByTimeView;

public class SelectPurchaseOrderByTimePresenter extends BasePresenter2<ISelectPurchaseOrderByTimeView> implements ISelectPurchaseOrderByTimePresenter {

    private Provider mProvider;

    public SelectPurchaseOrderByTimePresenter(ISelectPurchaseOrderByTimeView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle data) {
        super.initWithData(data);
        mProvider = data.getParcelable("provider");
        // The Bundle's warehouse overrides mWarehouse only when present.
        if (data.getParcelable("warehouse") != null) {
            mWarehouse = data.getParcelable("warehouse");
        }
        String start = data.getString("start");
        String end = data.getString("end");
        // The search runs even when "start" or "end" is missing from the Bundle; getString then
        // yields null for that key.
        searchPurchaseByTime(start, end);
    }

    @Override
    public void searchPurchaseByTime(String start, String end) {
        mView.showLoadingView(true);
        // The barcode slot is empty, so only provider, warehouse and the time range filter the
        // query.
        mRepository.queryPurchaseInfo(mProvider == null ? "" : mProvider.provider_id,
                mWarehouse.warehouse_id, "", start, end, new TimeSearchCallback(this, start, end));
    }

}
