/*
 * Each success advances currentExamOrder and calls examNextOrder, so exams for orderList are
 * submitted one after another, each through a new callback. An error does not advance, so the
 * chain stops at the failing order.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.view.IBatchExamPrintView;

/**
 * Handles the result of submitting one order's exam; on success moves on to the next order.
 */
class BatchExamPrintSubmitExamCallback extends BasePresenter2<IBatchExamPrintView>.PresenterCallback<Response> {
    final SortingOrder order;
    final BatchExamPrintPresenter presenter;

    BatchExamPrintSubmitExamCallback(BatchExamPrintPresenter presenter, SortingOrder order) {
        presenter.super();
        this.presenter = presenter;
        this.order = order;
    }

    @Override
    public void handleSuccess(Response respDetails) {
        presenter.refreshOuterNO();
        // Marks the shared order object consigned locally, before the next order starts.
        order.consign_status = 1;
        presenter.currentExamOrder++;
        presenter.examNextOrder();
    }

    @Override
    public void onError(int code, String msg) {
        // The second argument is true only when the failing order is the last in orderList. The
        // text is "#", then picklist_seq, then " :" and the message, for example "#7 :msg".
        presenter.mView.showViewAfterSubmitFail("#"  + order.picklist_seq + " :"+ msg,
                presenter.currentExamOrder == presenter.orderList.size() -1);
        presenter.mView.vibrateAlert();
    }
}
