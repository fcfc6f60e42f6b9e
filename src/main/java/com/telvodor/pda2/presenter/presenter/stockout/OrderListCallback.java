/*
 * Receives the purchase-return stock-out orders for the current warehouse. With no orders it shows
 * a toast. Otherwise it passes them as a parcelable list under "orderList" to fragment 2, where
 * SelectPurchaseReturnStockOutOrderPresenter.initWithData reads them, and then resets this screen.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PurchaseReturnStockOutOrderResponse;
import com.telvodor.pda2.library.view.IReturnGoodsStockOutView;

import app.util.collect.ListUtils;

class OrderListCallback extends BasePresenter2<IReturnGoodsStockOutView>.PresenterCallback<PurchaseReturnStockOutOrderResponse> {

    private final ReturnGoodsStockOutPresenter owner;

    OrderListCallback(ReturnGoodsStockOutPresenter returnGoodsStockOutPresenter) {
        returnGoodsStockOutPresenter.super();
        owner = returnGoodsStockOutPresenter;
    }

    @Override
    public void handleSuccess(PurchaseReturnStockOutOrderResponse response) {
        // Loading is hidden first so that it ends on both the empty and the non-empty path.
        owner.mView.showLoadingView(false);
        if (ListUtils.isEmpty(response.data)) {
            owner.mView.toast(owner.getString(R.string.return_purchase_stockout_f_no_operable_order));
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("orderList", response.data);
            owner.mView.goFragmentSafe(2, bundle);
            owner.mView.resetView();
        }
    }
}
