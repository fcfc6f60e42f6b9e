/*
 * Starts a take-stock order check from a scanned barcode: the order number is shown in the view, a
 * loading view is raised and the repository is asked about the order in the current warehouse,
 * with QueryResultCallback handling the reply.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.home;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.view.TakeStockHomeView;

public final class TakeStockHomePresenter extends BasePresenter2<TakeStockHomeView> {

    public TakeStockHomePresenter(TakeStockHomeView takeStockHomeView) {
        super(takeStockHomeView);
    }

    /**
     * Static accessor that lets QueryResultCallback reach mView.
     */
    public static final TakeStockHomeView viewOf(TakeStockHomePresenter presenter) {
        return presenter.mView;
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        // A null barcode still goes through the base handling but starts no query.
        if (barcode != null) {
            mView.setTakeStockOrder(barcode);
            queryCheckOrder(barcode);
        }
    }

    public final void queryCheckOrder(String pdNo){
        mView.setTakeStockOrder("");
        mView.showLoadingView(true);
        mRepository.checkPdOrder(mWarehouse.warehouse_id, pdNo, new QueryResultCallback(this));
    }
}
