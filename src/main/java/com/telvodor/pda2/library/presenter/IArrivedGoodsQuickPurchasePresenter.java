/*
 * Adds summary calculation to the shared goods list contract; QUICK_PURCHASE is 1.
 */
package com.telvodor.pda2.library.presenter;

public interface IArrivedGoodsQuickPurchasePresenter extends IBaseGoodsListPresenter {

    int QUICK_PURCHASE    = 1;


    void calculateSummaryInfo();
}
