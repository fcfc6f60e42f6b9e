/*
 * Handles the result of the picking status submit: success hides the loading view, toasts the
 * server message, hides view 9 and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IPickingSeparateByBoxView;

class SubmitPickingCallback extends BasePresenter2<IPickingSeparateByBoxView>.PresenterCallback<Response> {
    final PickingSeparateByBoxPresenter presenter;

    SubmitPickingCallback(PickingSeparateByBoxPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response response) {

    }

    @Override
    public void onSuccess(Response response) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(response.message);
        presenter.mView.showView(9, false);
        presenter.mView.endSelf();
    }

    /**
     * Failure keeps the screen open and shows view 9; the presenter's onClick with id 9 resubmits
     * through finishPickingOperate.
     */
    @Override
    public void onError(int code, String msg) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(msg);
        presenter.mView.showView(9, true);
    }
}
