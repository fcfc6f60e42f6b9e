/*
 * Handles a successful shortage-shelf query for WareHouseSelectPresenter. It hides the loading
 * view, then either shows a toast when the order has no goods or opens view target 2. The Bundle
 * for that target holds the shortage order number, the presenter's current warehouse number and
 * the goods list.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ShortageOrderResponse;
import com.telvodor.pda2.library.view.IStockSelectView;

class ShelfShortageCallback
    extends BasePresenter2<IStockSelectView>.PresenterCallback<ShortageOrderResponse> {

  final WareHouseSelectPresenter presenter;

  ShelfShortageCallback(WareHouseSelectPresenter wareHouseSelectPresenter) {
    wareHouseSelectPresenter.super();
    this.presenter = wareHouseSelectPresenter;
  }

  @Override
  public void handleSuccess(ShortageOrderResponse shortageOrderResponse) {
    this.presenter.mView.showLoadingView(false);
    if (shortageOrderResponse.info.goods_list.size() == 0) {
      this.presenter.mView.toast(
          this.presenter.getString(R.string.replenishment_goods_f_remove_the_out_of_stock_goods));
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("shortageOrderNo",
        shortageOrderResponse.info.shortage_order_no);
    // Reads the warehouse number from the presenter when the response arrives, not when the
    // request was sent; it is the value stored by onSelectOneWarehouse.
    bundle.putString("wareHouseNo", this.presenter.currentWareHouseNo);
    bundle.putParcelableArrayList("goods_list",
        shortageOrderResponse.info.goods_list);
    this.presenter.mView
        .goFragmentSafe(2, bundle);
  }
}
