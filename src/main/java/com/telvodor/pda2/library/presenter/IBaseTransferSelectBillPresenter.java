/*
 * Presenter contract with action codes 0, 1 and 2 and a call that loads warehouses including
 * outsourcing.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IBaseTransferSelectBillPresenter extends IPresenter {
    int SEARCH_BILL   = 0;
    int SUBMIT        = 1;
    int SELECT_BILL_NO = 2;

    void loadWarehouseIncludeOutsourcing();
}
