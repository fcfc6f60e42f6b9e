/*
 * Presenter contract that loads warehouses from the server or loads all of them, and selects one
 * by list position.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IWarehouseSelectPresenter extends IPresenter {
    void loadWarehouseFromServer();

    void loadAllWarehouse();

    void onSelectOneWarehouse(int position);


}
