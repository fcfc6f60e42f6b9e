/*
 * Handles the reply to the shortage shelf order query from
 * StockReplenishmentPresenter.goToOnTheShelf. When the order still lists goods, it opens fragment
 * 2 with the shortage order number, the presenter's warehouse number and the goods list. Otherwise
 * it only shows a toast.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ShortageOrderResponse;
import com.telvodor.pda2.library.view.IStockReplenishmentView;

class ShortageOrderCallback extends BasePresenter2<IStockReplenishmentView>.PresenterCallback<ShortageOrderResponse> {
    final StockReplenishmentPresenter presenter;

    ShortageOrderCallback(StockReplenishmentPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(ShortageOrderResponse response) {
        presenter.mView.showLoadingView(false);
        // An empty goods_list leads only to a toast, with no navigation; the loading view is
        // hidden in both cases.
        if (response.info.goods_list.size() != 0) {
            Bundle bundle = new Bundle();
            bundle.putString("shortageOrderNo", response.info.shortage_order_no);
            bundle.putString("wareHouseNo", presenter.wareHouseNo);
            bundle.putParcelableArrayList("goods_list", response.info.goods_list);
            presenter.mView.goFragmentSafe(2, bundle);
        } else {
            presenter.mView.toast(presenter.getString(R.string.replenishment_goods_f_remove_the_out_of_stock_goods));
        }
    }
}
