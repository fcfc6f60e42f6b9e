/*
 * Presenter contract that edits a goods quantity at a list position, passed as an unparsed string,
 * and submits.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IStallPickingExecutePresenter extends IPresenter {
    void submit();

    void editGoodsNum(int pos,String newCount);
}
