/*
 * Searches purchase orders within a time window given as start and end strings.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ISelectPurchaseOrderByTimePresenter extends IPresenter {
    void searchPurchaseByTime(String startTime, String endTime);
}
