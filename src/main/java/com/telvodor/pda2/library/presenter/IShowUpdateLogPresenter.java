/*
 * Presenter contract whose only added call refreshes a list for a given int log version.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IShowUpdateLogPresenter extends IPresenter{
    void onRefreshList(int  logVer);
}
