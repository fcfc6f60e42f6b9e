/*
 * Presenter contract for batch picking by box. It covers moving to the current, next or previous
 * goods, the auto-next and scan-once toggles, rejecting or skipping goods, and opening the
 * distribute and box list screens. It also has follow-up calls for after the batch print dialog
 * closes and after batch exam finishes.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IBatchPickByBoxPresenter extends IPresenter {

    void showCurrentGoods();

    void updatePickingStatus();

    void onSelectAutoNext(boolean checked);
    void showNextGoods(boolean isSwing);
    void showPreGoods();

    void onSelectScanOnce(boolean checked);

    void rejectGoods();

    void skipGoods();

    void skipCurrentGoods();

    /**
     * 在拣货商品列表中点击批量打印按钮
     */
    void goGoodsDistributeListFragment();


    void goBoxListFragment();


    /**
     * Takes a new row and column count and returns a boolean result.
     */
    boolean onChangeTableLayout(int row, int col);



    void createWarn();


    void finishFragment();

    void afterBatchPrintDialogClose();

    String getOtherOrderInfo();

    void afterBatchExamFinished();
}
