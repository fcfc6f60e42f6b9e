/*
 * Declares ACTION_EXIT as 1, the same value used in ICrashSaleBillPresenter.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ICrashSaleCustomerPresenter extends IPresenter {
    int ACTION_EXIT = 1;
}
