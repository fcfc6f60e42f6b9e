/*
 * Extends IPresenter with a purchase order search by one barcode string.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ISelectPurchaseOrderByBarcodePresenter extends IPresenter {
    void searchPurchaseByBarcode(String barcode);
}
