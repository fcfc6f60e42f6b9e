/*
 * Handles the reply to the registration request that CustomPerformanceGoodsPresenter.submit sends,
 * and acts on that presenter's view.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.ICustomPerformanceGoodsView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.library.Constants;

class SubmitCallback extends BasePresenter2<ICustomPerformanceGoodsView>.PresenterCallback<Response> {
    final CustomPerformanceGoodsPresenter presenter;
    SubmitCallback(CustomPerformanceGoodsPresenter presenter){
        // The qualified super call binds the inner PresenterCallback to the given presenter as its
        // enclosing instance.
        presenter.super();
        this.presenter = presenter;
    }
    @Override
    public void handleSuccess(Response data) {
        presenter.mView.showLoadingView(false);
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("647");
        presenter.mView.toast(presenter.getString(R.string.perform_register_f_successful_registration));
        presenter.mView.playSound(2);
        presenter.mView.endSelf();
    }

    @Override
    public void onError(int errorCode, String msg) {
        // On error the loading view is hidden and the screen stays open with its list, so the user
        // can submit again.
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(msg);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }
}
