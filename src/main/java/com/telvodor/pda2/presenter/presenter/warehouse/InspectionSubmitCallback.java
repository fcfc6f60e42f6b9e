/*
 * Handles the result of the inspection order request on behalf of the given
 * InspectionGoodsPresenter. On success it records an operation, hides loading, plays the normal
 * sound and toasts the server message. It then marks the presenter submitted and closes the view.
 * On error it hides loading and defers to the inherited handling.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.BaseStringResponse;
import com.telvodor.pda2.library.view.IInspectionGoodsView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class InspectionSubmitCallback extends BasePresenter2<IInspectionGoodsView>.PresenterCallback<BaseStringResponse> {
    final InspectionGoodsPresenter presenter;
    InspectionSubmitCallback(InspectionGoodsPresenter presenter) {
        // The qualified superclass constructor call makes the presenter the enclosing instance of
        // the inner PresenterCallback.
        presenter.super();
        this.presenter = presenter;
    }
    @Override
    public void handleSuccess(BaseStringResponse pResponse) {

        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("32");
        presenter.mView.showLoadingView(false);
        presenter.mView.playSound(Constants.SOUND_NORMAL);
        presenter.mView.toast(pResponse.message);
        // With these values, onBackPressed returns false and any later submit press only toasts
        // that it was already submitted.
        presenter.isSubmit = true;
        presenter.submitStep = 3;
        presenter.mView.endSelf();

    }

    @Override
    public void onError(int requestId, String errMessage) {
        // Loading is hidden first so the spinner does not remain after a failed request.
        presenter.mView.showLoadingView(false);
        super.onError(requestId, errMessage);
    }
}
