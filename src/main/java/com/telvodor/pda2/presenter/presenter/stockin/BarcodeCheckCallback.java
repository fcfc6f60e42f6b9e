/*
 * After the purchase-order lookup for a scanned barcode succeeds, opens the next page and carries
 * the barcode in the bundle.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PurchaseResponse;
import com.telvodor.pda2.library.view.IArrivedGoodsView;

class BarcodeCheckCallback extends BasePresenter2<IArrivedGoodsView>.PresenterCallback<PurchaseResponse> {
    final ArrivedGoodsPresenter presenter;
    final String barcode;

    BarcodeCheckCallback(ArrivedGoodsPresenter presenter, String barcode){
        presenter.super();
        this.presenter = presenter;
        this.barcode = barcode;
    }

    @Override
    public void handleSuccess(PurchaseResponse data) {
        presenter.mView.showLoadingView(false);
        Bundle arg = new Bundle();
        arg.putString("barcode", barcode);
        // The target depends on where the scan happened: page 1 leads to page 2, and any other
        // page leads to page 3. For example, a scan on page 2 opens page 3.
        presenter.mView.goFragmentSafe(presenter.mView.getCurrentItem() == 1 ? 2 : 3,
                arg);
    }
}
