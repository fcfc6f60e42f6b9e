/*
 * Presenter contract that searches goods by key and an int place, and switches the current
 * warehouse using a Warehouse bean.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Warehouse;

public interface IStockInquirePresenter extends  IPresenter{
    void searchGoods(String seachKey, int place);
    void changeWarehouse(Warehouse warehouse);
}
