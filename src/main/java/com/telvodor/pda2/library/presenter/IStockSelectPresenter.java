/*
 * Presenter contract that loads warehouses from the server or loads all of them, selects one by
 * list position, and proceeds to shelving.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IStockSelectPresenter extends IPresenter {
    void loadWarehouseFromServer();
    void loadAllWarehouse();
    void onSelectOneWarehouse(int position);
    void goOnShelves();
}
