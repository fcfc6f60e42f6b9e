/*
 * Presenter contract to change the Warehouse and search bills.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Warehouse;

/**
 * 移入移出presenter
 */
public interface IBaseTransferInAndOutPresenter extends IPresenter {
    /**
     * Equals 1 << 8, that is 256.
     */
    int NO_WAREHOUSE_PERMISSION = 1 << 8;
    void changeWarehouse(Warehouse warehouse);
    void searchBill();
}
