/*
 * Handles the reply to a pick_type 1 reject: it shows the message and marks the exam finished.
 * With printType 0 or 1 it then ends the screen; otherwise it opens batch print dialog 100 with
 * the orders that were already done.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Response;

import java.util.List;

class BatchForceFinishCallback extends BasePresenter.Result<Response> {

    final BatchExamPresenter2 outer;

    final List list;

    BatchForceFinishCallback(BatchExamPresenter2 presenter, List finishedOrders) {
        presenter.super();
        outer = presenter;
        list = finishedOrders;
    }

    @Override
    public void success(Response response) {
        outer.mView.hideWaitingDialog();
        outer.mView.toast3(response.message, 0);
        outer.examFinished = true;

        if (outer.printType == 1 ||
                (outer.printType == 0)) {
            outer.mView.endSelf();
        } else {
            outer.mView.popDialog(100, list);
        }
    }
}
