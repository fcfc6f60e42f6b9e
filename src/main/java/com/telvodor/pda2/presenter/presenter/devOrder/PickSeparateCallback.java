/*
 * Handles the reply to the pick-and-separate status update sent by updatePickSeparateStatus. On
 * success it refreshes the outer number, logs operation 599, drops the cached pick and its task,
 * and closes the view. The only exception is when exam is off and auto-next is on: then it opens
 * the examine step instead. On failure it offers a retry, closes quietly when the error text
 * contains the not-exist message, or shows a failure toast plus a retry dialog.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.ISupplementPickView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class PickSeparateCallback extends BasePresenter2<ISupplementPickView>.PresenterCallback<Response> {
    final SupplementPickPresenter presenter;

    PickSeparateCallback(SupplementPickPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response response) {
        this.presenter.mView.noCancelLoadingView(false);
        this.presenter.refreshOuterNO();
        DCDBHelper.getInstants(this.presenter.mView.getSelf()).addOp("599");
        this.presenter.mRepository.clearCache();
        this.presenter.mRepository.deleteTaskById(this.presenter.mTaskId);
        this.presenter.mView.toast3(response.message, 0);
        // With exam required, this update was reached through examFinish, so the view simply
        // closes.
        if (this.presenter.mNeedExam) {
            this.presenter.mView.endSelf();
        } else {
            if (this.presenter.mIsAutoNext) {
                this.presenter.goExamFragment();
            } else {
                this.presenter.mView.endSelf();
            }
        }
    }

    @Override
    public void onError(int code, String err) {
        this.presenter.mView.noCancelLoadingView(false);
        if (code == 100 || code == 14 || code == 19 || code == 101) {
            this.presenter.mView.showRetryDialog(true, err, true);
        } else if (err.contains(this.presenter.getString(R.string.batch_pick_f_not_exist_in_system))) {
                    this.presenter.mView.endSelf();
        } else {
            this.presenter.mView.toast3(this.presenter.getString(R.string.picking_separate_operate_f_order_update_failed_retry), 1);
            this.presenter.mView.showRetryDialog(false, err, false);
        }

    }
}
