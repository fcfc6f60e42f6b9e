/*
 * Handles a successful simplified shortage-order query started by
 * WareHouseSelectPresenter.onSelectOneWarehouse. It hides the loading view and shows a toast when
 * there are no shortage goods. Otherwise it opens view target 1 with a Bundle holding the order
 * number, the warehouse number and the goods under "shortGoodsList".
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ShortageOrderResponse;
import com.telvodor.pda2.library.view.IStockSelectView;

class ShortageGoodsCallback
    extends BasePresenter2<IStockSelectView>.PresenterCallback<ShortageOrderResponse> {

  final String warehouseNo;
  final WareHouseSelectPresenter presenter;

  ShortageGoodsCallback(WareHouseSelectPresenter wareHouseSelectPresenter, String warehouseNo) {
    wareHouseSelectPresenter.super();
    this.presenter = wareHouseSelectPresenter;
    this.warehouseNo = warehouseNo;
  }

  @Override
  public void handleSuccess(ShortageOrderResponse shortageOrderResponse) {
    this.presenter.mView.showLoadingView(false);
    String shortageOrderNo = shortageOrderResponse.info.shortage_order_no;
    if (shortageOrderResponse.info.goods_list.size() == 0
        || shortageOrderResponse.info.goods_list.size() == 0) {
      this.presenter.mView
          .toast(this.presenter.getString(R.string.replenishment_goods_f_no_shortage_goods));
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("shortageOrderNo", shortageOrderNo);
    // Uses the warehouse number captured when the request was made, not the presenter's field, so
    // a later change of selection does not alter this Bundle.
    bundle.putString("wareHouseNo", this.warehouseNo);
    bundle.putParcelableArrayList("shortGoodsList",
        shortageOrderResponse.info.goods_list);
    this.presenter.mView
        .goFragmentSafe(1, bundle);
  }
}
