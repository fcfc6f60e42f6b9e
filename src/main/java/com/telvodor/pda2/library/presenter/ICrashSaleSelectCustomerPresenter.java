/*
 * Presenter contract to search customers by a key string and handle a click on a customer row by
 * position.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ICrashSaleSelectCustomerPresenter extends IPresenter {
    void search(String keyString);

    void onClickCustomItem(int position);
}
