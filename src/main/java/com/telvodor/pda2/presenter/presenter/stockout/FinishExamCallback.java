/*
 * Handles the reply to the inspection submitted by finishExamOpt. On success it resets pick
 * errors, counts the trade as examined, clears the lines, package and view for the next order, and
 * records a mode-dependent op through DCDBHelper. On failure it counts the trade as examined and
 * failed and alerts the user. Code 407 also asks the view for a password, which leads through
 * confirmPassword to a forced stockout.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IExamineGoodsView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class FinishExamCallback extends BasePresenter2<IExamineGoodsView>.PresenterCallback<Response> {
    final ExamineGoodsPresenter2 presenter;

    FinishExamCallback(ExamineGoodsPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mView.showLoadingView(false);

        presenter.pickErrCount = 0;
        presenter.mExamTotalNum++;
        presenter.mGoodsList.clear();
        // Set back so the next trade can finish automatically again.
        presenter.mCanFinishAtOnce = true;
        presenter.mView.toast3(presenter.getString(R.string.stall_examine_f_exam_success), 0);
        presenter.calculateOrderNum();
        presenter.mView.reset();
        presenter.mCurrentPackageInfo = null;
        presenter.setPackageInfo(null);
        presenter.mView.hintPackageInfo();
        if (presenter.mExamMode == ExamineGoodsPresenter2.ExamMode.FAST_MODE) {
            DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("59");
        } else {
            DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("60");
        }
    }

    @Override
    public void onError(int code, String message) {
        presenter.mView.showLoadingView(false);
        presenter.mExamTotalNum++;
        presenter.mExamErrorNum++;
        presenter.mView.examError();
        presenter.mView.vibrateAlert();
        presenter.mView.toast3(message, 1);
        if (code == 407) {
            presenter.mView.notifyInputPassword();
        }
    }
}
