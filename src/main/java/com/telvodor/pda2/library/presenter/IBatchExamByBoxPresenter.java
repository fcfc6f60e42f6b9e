/*
 * Presenter contract for batch examination by box. initWithValue, onClick and setSetting take
 * untyped Object arguments, so each implementation must agree with its callers on the order and
 * types of those values.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IBatchExamByBoxPresenter extends IPresenter {

    void initWithValue(Object... data);

    void onClick(int btnType, Object data);

    void onNextButtonClickInExam();

    void onRetryButtonClickInExam(int currentOrderIndex);

    boolean isSinglePrint();

    void setSetting(Object... params);

    void examErrorOrder();

    void afterBatchPrintDialogClose();

    void afterOrderExamFinished();


}
