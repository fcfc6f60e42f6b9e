/*
 * Extends IPresenter with a per-position quantity setter that takes raw text, and a call that
 * flags a needed refresh.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IPackingBillPresenter extends IPresenter{
    void setItemNum(int position, String s);

    void setNeedRefresh();
}
