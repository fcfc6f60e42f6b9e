/*
 * Completes WareHouseSelectPresenter's server fetch of warehouses. It hides the loading view and
 * stores the response data as JSON in the repository under key "i". It then makes that data the
 * presenter's mList and shows it.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.WarehouseResponse;
import com.telvodor.pda2.library.view.IStockSelectView;

class WarehouseListCallback
    extends BasePresenter2<IStockSelectView>.PresenterCallback<WarehouseResponse> {

  final WareHouseSelectPresenter presenter;

  WarehouseListCallback(WareHouseSelectPresenter wareHouseSelectPresenter) {
    wareHouseSelectPresenter.super();
    this.presenter = wareHouseSelectPresenter;
  }

  @Override
  public void handleSuccess(WarehouseResponse warehouseResponse) {
    this.presenter.mView.showLoadingView(false);
    this.presenter.mRepository
        .putString("i", BasePresenter2.toJson(warehouseResponse.data));
    this.presenter.mList = warehouseResponse.data;
    this.presenter.mView.showWarehouseList(this.presenter.mList);
    // Clears the selection, so goOnShelves asks for a warehouse again until a row from the new
    // list is picked.
    this.presenter.currentWareHouseNo = null;
  }
}
