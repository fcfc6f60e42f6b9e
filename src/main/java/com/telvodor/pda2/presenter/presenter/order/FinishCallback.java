/*
 * Callback for the request that submits a cart's pick-and-separate work as finished.
 * finishPickingAndSeparate creates it, and it works directly on the presenter's view and shared
 * flags. On success it marks the work done and then closes or prompts, depending on
 * goonAfterForceFinish. On failure it shows a retry dialog of type 1, the same number
 * onConfirmClick maps back to finishPickingAndSeparate.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IPickingAndSeparateView;

class FinishCallback extends BasePresenter2<IPickingAndSeparateView>.PresenterCallback<Response> {
    private final PickingAndSeparatePresenter presenter;

    FinishCallback(PickingAndSeparatePresenter pickingAndSeparatePresenter) {
        pickingAndSeparatePresenter.super();
        this.presenter = pickingAndSeparatePresenter;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter. mView.showLoadingView(false);
        presenter. mView.toast(response.message);
        presenter.pikAndSepFinish = true;
        presenter. mView.getFinishPickSepa(presenter.pikAndSepFinish);
        // A value of -1 means no goods were skipped and no orders were rejected, so the screen can
        // close; otherwise the user gets a prompt instead.
        if (presenter.goonAfterForceFinish == -1) {
            presenter. mView.endSelf();
        } else {
            presenter. mView.showPromptDialog();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        presenter. mView.showLoadingView(false);
        presenter. mView.toast(presenter.getString(R.string.picking_separate_operate_f_submit_error_retry));
        ((IPickingAndSeparateView)presenter. mView).showRetryDialog(1, errorMsg);
    }
}
