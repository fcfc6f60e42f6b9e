/*
 * Handles the stock-in confirmation reply: code 0 toasts success and closes the screen, while any
 * other code is routed into onError, which hides the waiting dialog and toasts the message.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Response;

class StockinSubmitCallback extends BasePresenter.Result<Response> {
    final StockinGoodsShowPresenter presenter;

    StockinSubmitCallback(StockinGoodsShowPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    /**
     * Left empty; replies are handled in onSuccess.
     */
    @Override
    public void success(Response response) {

    }

    @Override
    public void onSuccess(Response response) {
        presenter.mView.hideWaitingDialog();
        // A delivered response can still carry a non-zero code, and it is then treated the same
        // way as a transport error.
        if (response.code == 0) {
            presenter.mView.toast(presenter.getString(R.string.p_submit_succeed));
            presenter.mView.endSelf();
        } else {
            onError(response.code, response.message);
        }
    }

    @Override
    public void onError(int code, String msg) {
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(msg);
    }
}
