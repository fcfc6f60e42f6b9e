/*
 * Completes TransferBillingPresenter's warehouse load. It hides the loading view and finds the
 * index in the repository's warehouse list whose id equals the presenter's mWarehouse id. It then
 * passes the logistics options, the warehouse list, that index and the response data to the view.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarehouseResponse;
import com.telvodor.pda2.library.view.ITransferBillingView;

import app.util.collect.ListUtils;

import java.util.List;

class WarehouseInitCallback
    extends BasePresenter2<ITransferBillingView>.PresenterCallback<WarehouseResponse> {

  final TransferBillingPresenter presenter;

  WarehouseInitCallback(TransferBillingPresenter transferBillingPresenter) {
    transferBillingPresenter.super();
    this.presenter = transferBillingPresenter;
  }

  @Override
  public void handleSuccess(WarehouseResponse warehouseResponse) {
    this.presenter.mView.showLoadingView(false);
    List<Warehouse> warehouseList = this.presenter.mRepository.getWarehouses();
    if (ListUtils.isNotEmpty(warehouseList)) {
      for (int i = 0; i < warehouseList.size(); i++) {
        // The first match wins: if the third entry matches, index 2 is passed and the method
        // returns at once.
        if (warehouseList.get(i).warehouse_id
            .equals(this.presenter.mWarehouse.warehouse_id)) {
          this.presenter.mView.initWithValue(
              this.presenter.mRepository.getLogisticsOptions(),
              this.presenter.mRepository.getWarehouses(), i, warehouseResponse.data);
          return;
        }
      }
    }
    // Fallback used when the list is empty or no id matches: index 0 is passed.
    this.presenter.mView.initWithValue(
        this.presenter.mRepository.getLogisticsOptions(),
        this.presenter.mRepository.getWarehouses(), 0, warehouseResponse.data);
  }
}
