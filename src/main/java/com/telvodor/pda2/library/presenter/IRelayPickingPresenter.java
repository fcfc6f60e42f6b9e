/*
 * Extends IPresenter with one submission that takes an employee number, a pick mode and a url
 * string.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IRelayPickingPresenter extends IPresenter {
    void submitPerformance(String employeeNo, String pickMode, String url);
}
