/*
 * Presenter contract that queries warehouses and checks a list of position numbers within one
 * warehouse number; it also exposes a setter and a getter for a warehouse list.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.List;

//仓库-盘点presenter
public interface IStockInventoryPresenter extends IPresenter {
    void queryWarehouse();

    void checkInfo(List<String> positionNos, String warehouseNo);

    void setWarehouseList(List<Warehouse> warehouseList);

    List<Warehouse> getMemoryWarehouseList();
}
