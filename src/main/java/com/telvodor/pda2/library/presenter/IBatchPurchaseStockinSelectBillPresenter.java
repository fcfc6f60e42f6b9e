/*
 * Presenter contract for choosing purchase bills for batch stock-in. It returns the chosen
 * Warehouse and Provider filters and submits a list of Purchase objects.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.Purchase;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.List;

public interface IBatchPurchaseStockinSelectBillPresenter extends IPresenter {

    Warehouse getWarehouseCondition();
    Provider getProviderCondition();
    void submit(List<Purchase> purchaseList);


}
