/*
 * Extends IPresenter with a keyword search over purchase orders.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ISelectPurchaseOrderPresenter extends IPresenter {
    void search(String key);
}
