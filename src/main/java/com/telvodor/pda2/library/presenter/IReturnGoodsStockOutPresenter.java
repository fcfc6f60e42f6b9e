/*
 * Fetches a purchase return stock-out order and submits a PurchaseResponse with supplier and
 * warehouse ids as ints.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.PurchaseResponse;

public interface IReturnGoodsStockOutPresenter extends IPresenter {
    void getPurchaseReturnStockOutOrder();

    void submit(PurchaseResponse response, int supplierId, int warehouseId);
}
