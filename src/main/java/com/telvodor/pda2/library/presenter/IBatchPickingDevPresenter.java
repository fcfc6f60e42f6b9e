/*
 * Presenter contract for batch picking with a device. It covers list clicks and long clicks by
 * position, menu and skip actions, and marking or unmarking lack with int button and alert codes.
 * It also covers creating a warning, removing the task and finishing the sorting order.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IBatchPickingDevPresenter extends IPresenter {

    void onListViewClick(int position);

    void onListViewLongClick(int position);

    void onClickOtherInfoMenu();

    void onClickSkipGoodsMenu();

    void onSelectScanOnce(boolean checked);

    void onClickSkipGoods();

    void markLackNum(int buttonType, int alertType);

    void unMarkLack(final int buttonType);

    void onClickCreateWarn();

    void removeTask();

    void finishSortingOrder();

    void afterPrePrintSuccess();
}
