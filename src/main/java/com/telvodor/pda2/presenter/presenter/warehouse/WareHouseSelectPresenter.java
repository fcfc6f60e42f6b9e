/*
 * Drives warehouse selection for replenishment. It shows the cached warehouse list or fetches it
 * from the server. Picking a row records that warehouse's number and queries its shortage order,
 * and the shelving action runs only once a warehouse is chosen. The callbacks in this package read
 * and write currentWareHouseNo and mList directly.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IStockSelectPresenter;
import com.telvodor.pda2.library.view.IStockSelectView;

import java.util.List;

public class WareHouseSelectPresenter extends BasePresenter2<IStockSelectView> implements
    IStockSelectPresenter {

  /**
   * Null until a warehouse is picked; WarehouseListCallback sets it back to null each time the
   * list is fetched from the server.
   */
  String currentWareHouseNo;
  List<Warehouse> mList;

  public WareHouseSelectPresenter(IStockSelectView iStockSelectView) {
    super(iStockSelectView);
  }

  @Override
  public void loadAllWarehouse() {
    mList = mRepository.getWarehouses();
    if (mList == null) {
      loadWarehouseFromServer();
    } else {
      mView.showWarehouseList(mList);
    }
  }

  @Override
  public void loadWarehouseFromServer() {
    mView.showLoadingView(true);
    mRepository.getWarehouseList("0", new WarehouseListCallback(this));
  }

  @Override
  public void onSelectOneWarehouse(int position) {
    // position indexes mList, so it must match the list last shown. A null mList or an
    // out-of-range position throws.
    String warehouse_no = mList.get(position).warehouse_no;
    currentWareHouseNo = warehouse_no;
    mView.showLoadingView(true);
    mRepository
        .queryShortageOrderSimplify(warehouse_no, new ShortageGoodsCallback(this, warehouse_no));
  }

  @Override
  public void goOnShelves() {
    if (currentWareHouseNo == null) {
      mView.toast(getString(R.string.replenishment_goods_f_select_warehouse_first));
      return;
    }
    goToOnTheShelf();
  }

  // 上架
  private void goToOnTheShelf() {
    mView.showLoadingView(true);
    mRepository.queryShortageShelfOrder(null, currentWareHouseNo,
        new ShelfShortageCallback(this));
  }
}
