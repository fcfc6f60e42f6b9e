/*
 * Closes the registration screen after a successful submit, first recording op "646", toasting
 * success and playing sound 2. A failure hides the loading view, shows the server message and
 * plays the error sound, and the screen stays open.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.ICustomPerformanceOrderAndGoodsView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.library.Constants;

/**
 * Handles the result of submitting the registration.
 */
class CustomPerformanceOrderAndGoodsSubmitCallback extends BasePresenter2<ICustomPerformanceOrderAndGoodsView>.PresenterCallback<Response> {
    final CustomPerformanceOrderAndGoodsPresenter presenter;

    CustomPerformanceOrderAndGoodsSubmitCallback(CustomPerformanceOrderAndGoodsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mView.showLoadingView(false);
        // The operation is logged only on success, before the screen is ended.
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("646");
        presenter.mView.toast(presenter.getString(R.string.perform_register_f_successful_registration));
        presenter.mView.playSound(2);
        presenter.mView.endSelf();
    }

    @Override
    public void onError(int i, String msg) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(msg);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }


}
