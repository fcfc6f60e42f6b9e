package com.telvodor.pda2.presenter.presenter.devOrder;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchPickingSeparateDevView;

/**
 * Handles the reply to a skip-order request. Success leads to one of three steps, chosen from the
 * current detail's skipped and markLack flags. Error code 10001 takes the same path as success,
 * and any other error goes to the base callback.
 */
class SkipOrderCallback extends BasePresenter2<IBatchPickingSeparateDevView>.PresenterCallback<Response> {

    private final BatchPickingSeparateDevPresenter2 presenter;

    SkipOrderCallback(BatchPickingSeparateDevPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response o) {
        presenter.mView.showLoadingView(false);
        // A skipped detail shows the lack dialog when markLack is set, and otherwise opens the
        // supplement screen. A detail that is not skipped goes on to the print and exam handling.
        if (presenter.mOrderDetail.skipped) {
            if (presenter.mOrderDetail.markLack) {
                presenter.mView.showLackMessageDialog(presenter.combineLackMessage(), false, true, true);
            } else {
                presenter.goSupplementFragment();
            }
        } else {
            presenter.handlePrintExam();
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Code 10001 is handled exactly like success, after hiding the loading view.
        if (errorCode == 10001) {
            presenter.mView.showLoadingView(false);
            if (presenter.mOrderDetail.skipped) {
                if (presenter.mOrderDetail.markLack) {
                    presenter.mView.showLackMessageDialog(presenter.combineLackMessage(), false, true, true);
                } else {
                    presenter.goSupplementFragment();
                }
            } else {
                presenter.handlePrintExam();
            }
        } else {
            super.onError(errorCode, errorMessage);
        }
    }
}
