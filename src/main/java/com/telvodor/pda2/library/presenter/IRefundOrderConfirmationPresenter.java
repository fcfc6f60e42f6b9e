/*
 * Adds a keyed search at a position and a pre-refund step to IPresenter.
 */
package com.telvodor.pda2.library.presenter;

public interface IRefundOrderConfirmationPresenter extends IPresenter {
    void searchRefundGoods(int positon, String key);
    void preRefundGoods();
}
