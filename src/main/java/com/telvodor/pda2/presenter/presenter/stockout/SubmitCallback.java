/*
 * Handles the reply to the release request sent by BigOrderPickingPresenter.submitComplete. The
 * qualified presenter.super() call binds this inner Result class to the presenter as its enclosing
 * instance. Every outcome hides the waiting dialog, and onSuccess also calls refreshOuterNO before
 * checking the response.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import app.util.text.StringUtils;

class SubmitCallback extends BasePresenter.Result<Response> {
    final BigOrderPickingPresenter presenter;

    SubmitCallback(BigOrderPickingPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Response response) {
        presenter.mView.hideWaitingDialog();
        presenter.refreshOuterNO();
        // On success the screen stays open, with view 14 showing the collect area when one is set;
        // otherwise op "53" is recorded and the screen closes.
        if (response.success()) {
            presenter.mView.toast(presenter.getString(R.string.p_submit_succeed));
            if (!StringUtils.isEmpty(presenter.mPickStatusList.collect_area)) {
                presenter.mView.refreshView(14, presenter.mPickStatusList.collect_area);
            } else {
                DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("53");
                presenter.mView.endSelf();
            }
        } else {
            presenter.mView.toast(response.message);
            presenter.mView.refreshView(0, 0);
            // Failure code 10086 also records op "53" and closes the screen. Other failures leave
            // it open after refreshView(0, 0).
            if (response.code == 10086) {
                DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("53");
                presenter.mView.endSelf();
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(presenter.getString(R.string.p_submit_failed) + msg);
        presenter.mView.refreshView(0, 0);
    }

    @Override
    public void success(Response response) {}
}
