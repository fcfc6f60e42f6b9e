/*
 * Presenter contract whose single start call takes any number of untyped arguments.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ITransferBillingPresenter extends IPresenter {
    void start(Object... args);
}
