/*
 * Adds to IPresenter a submit taking an express number and an express code.
 */
package com.telvodor.pda2.library.presenter;

public interface ISmartRefundGoodsDetailPresenter extends IPresenter {
    void submit(String expressNo, String expressCode);
}
