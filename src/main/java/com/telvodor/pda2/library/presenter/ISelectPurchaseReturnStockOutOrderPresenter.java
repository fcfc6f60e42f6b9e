/*
 * Searches purchase return stock-out orders by text and passes a chosen
 * PurchaseReturnStockOutOrder to editPurchaseReturnStockOutOrder.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.PurchaseReturnStockOutOrder;

public interface ISelectPurchaseReturnStockOutOrderPresenter extends IPresenter {
    void editPurchaseReturnStockOutOrder(PurchaseReturnStockOutOrder item);

    void searchOrder(String s);
}
