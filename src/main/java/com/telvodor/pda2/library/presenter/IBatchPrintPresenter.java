/*
 * Presenter contract for batch printing SortingOrder objects. initSortingOrderList supplies the
 * orders, and the next, retry, stop and long-press calls act on them. getSetting returns a
 * boolean, and setSortType takes an int code.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.List;

public interface IBatchPrintPresenter extends IPresenter{
    public void initSortingOrderList(List<SortingOrder> orderList);

    public void onClickNextButton();

    public void onClickRetryButton(int type);

    void onClickStopButton();

    void onLongClickListItem(int position);

    void onLongClickRetryButton();

    boolean getSetting();

    void setSortType(int type);
}
