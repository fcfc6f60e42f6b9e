/*
 * Presenter contract that fetches the details of one order, keyed by an order-number string.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IStallDteailQueryPresent extends IPresenter {
    void getOrderDetails(String orderNo);
}
