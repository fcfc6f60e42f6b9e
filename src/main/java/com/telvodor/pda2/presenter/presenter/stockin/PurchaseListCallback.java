/*
 * Receives the purchase-order list requested by getPurchaseList, hides the loading view and opens
 * page 4 with that list.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PurchaseOrderResponse;
import com.telvodor.pda2.library.view.IArrivedGoodsView;

class PurchaseListCallback extends BasePresenter2<IArrivedGoodsView>.PresenterCallback<PurchaseOrderResponse> {
    final ArrivedGoodsPresenter presenter;

    PurchaseListCallback(ArrivedGoodsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(PurchaseOrderResponse data) {
        presenter.mView.showLoadingView(false);
        Bundle arg = new Bundle();
        // The list is stored under the key purchase_info, so the page that receives it must read
        // that same key.
        arg.putParcelableArrayList("purchase_info", data.data);
        presenter.mView.goFragmentSafe(4, arg);
    }
}
