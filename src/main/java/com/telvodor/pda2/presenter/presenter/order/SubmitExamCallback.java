/*
 * Receives the answer to submitExamOpt for one order. A reply whose success() is false vibrates
 * but still reaches afterOrderExamFinished with false, after an op code is recorded by pick type
 * ("65" for pick_type 1, "66" otherwise) and current_view is stored as 56. A transport error
 * leaves the order's consign_status unchanged, so onRetryButtonClickInExam resubmits an order
 * still at 0, and it refreshes slot 202.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.library.Constants;

class SubmitExamCallback extends BasePresenter.Result<Response> {

    final BatchExamPresenter2 outer;

    final SortingOrder order;

    SubmitExamCallback(BatchExamPresenter2 presenter, SortingOrder examOrder) {
        presenter.super();
        outer = presenter;
        order = examOrder;
    }

    /**
     * success has no body; the reply is handled in onSuccess.
     */
    @Override
    public void success(Response response) {
    }

    @Override
    public void onSuccess(Response response) {
        if (!response.success()) {
            outer.mView.vibrateAlert();
        }
        if (outer.mOrderDetail.pick_type == 1) {
            DCDBHelper.getInstants(outer.mView.getSelf()).addOp("65");
        } else {
            DCDBHelper.getInstants(outer.mView.getSelf()).addOp("66");
        }
        outer.mRepository.putInt("current_view", 56);
        outer.mView.hideWaitingDialog();
        outer.mView.toast3(response.message, 0);
        outer.afterOrderExamFinished(order, response.success());
    }

    @Override
    public void onError(int code, String msg) {
        outer.mView.vibrateAlert();
        outer.mView.hideWaitingDialog();
        outer.mView.toast3(msg, 1);
        outer.mView.playSound(Constants.SOUND_ERROR);
        outer.mView.refreshView(202, null);
    }
}
