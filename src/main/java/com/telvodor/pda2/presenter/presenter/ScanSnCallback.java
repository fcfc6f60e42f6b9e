/*
 * Handles a successful server add of one scanned serial number for StockOutAddSnPresenter, then
 * updates the goods list and redraws it.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IStockInAddSnView;

class ScanSnCallback extends BasePresenter2<IStockInAddSnView>.PresenterCallback<Response> {
    final StockOutAddSnPresenter outer;
    final String scannedSn;

    ScanSnCallback(final StockOutAddSnPresenter outer, final String scannedSn){
        outer.super();
        this.outer=outer;
        this.scannedSn=scannedSn;
    }
    @Override
    public void handleSuccess(Response data) {
        outer.mView.showLoadingView(false);
        // The serial is added only after the server accepts it, and the list is not checked for an
        // existing copy.
        outer.mGoods.sn_list.add(scannedSn);
        // num is the list size as text, so a third scan on [A, B] gives "3".
        outer.mGoods.num = ""+outer.mGoods.sn_list.size();
        outer.mView.refreshListView(outer.mGoods);
    }
}
