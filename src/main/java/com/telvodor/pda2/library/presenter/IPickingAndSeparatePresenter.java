/*
 * Picking-and-separate contract: box list clicks, showing and long-press skipping of goods, reject
 * examine, and hooks after the batch-print and exam-print dialogs close.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IPickingAndSeparatePresenter extends IPresenter {

    void boxlistItemClick(int position);

    void showSkipGoodsList();

    void selectRejectExamine();

    void onLongClickSkipTheGoods();

    void afterBatchPrintDialogClose();

    void afterExamPrintDialogClose();
}
