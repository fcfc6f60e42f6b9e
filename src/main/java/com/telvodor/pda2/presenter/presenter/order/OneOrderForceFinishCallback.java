/*
 * Handles the reply after one order of a box-by-box exam was rejected. If that order was the last
 * box and printType is 2, it opens batch print dialog 100; otherwise it moves to the next box and
 * then resets goonAfterForceFinish to -1.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Response;

class OneOrderForceFinishCallback extends BasePresenter.Result<Response> {

    final BatchExamPresenter2 outer;

    final int isLast;

    OneOrderForceFinishCallback(BatchExamPresenter2 presenter, int last) {
        presenter.super();
        outer = presenter;
        isLast = last;
    }

    @Override
    public void success(Response response) {
        outer.mView.hideWaitingDialog();
        outer.mView.toast3(response.message, 0);

        if (isLast == 1 && outer.printType == 2) {
            outer.mView.popDialog(100, outer.searchNormalFinishedOrders());
        } else {
            outer.changeBox();
            outer.goonAfterForceFinish = -1;
        }
    }
}
