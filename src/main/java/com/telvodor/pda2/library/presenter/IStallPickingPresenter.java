/*
 * Presenter contract for a task: it fetches an order's detail by number, lists selectable orders,
 * and starts or deletes the task.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IStallPickingPresenter extends IPresenter {
    void getOrderDetail(String num);

    void startTask();
    void getSelectStallOrderList();

    void deleteTask();

}
