/*
 * Presenter contract to search a picking order by order number and box code, and to restore or
 * delete a task.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IBigOrderPickingFilterPresenter extends IPresenter {

    void searchPickingOrder(String orderNo, String boxCode);

    void restoreTask();

    void deleteTask();
}
