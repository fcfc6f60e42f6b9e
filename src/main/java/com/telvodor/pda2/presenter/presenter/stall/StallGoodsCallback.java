/*
 * Handles the stall unique-code query started by StallDetailQueryPresent, writing the returned
 * goods into that presenter and updating its view.
 */
package com.telvodor.pda2.presenter.presenter.stall;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StallGoodsResponse;
import com.telvodor.pda2.library.view.IStallDetailQueryView;

class StallGoodsCallback extends BasePresenter2<IStallDetailQueryView>.PresenterCallback<StallGoodsResponse> {
    final StallDetailQueryPresent presenter;

    StallGoodsCallback(StallDetailQueryPresent presenter) {
        // The qualified presenter.super() call is how Java binds this subclass of an inner class
        // to the given outer presenter instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(StallGoodsResponse data) {
        // Loading is hidden before anything else on both the success and the error path.
        presenter.mView.showLoadingView(false);
        // The payload is stored on the presenter before the view reads it, so later presenter code
        // sees the same goods that are shown.
        presenter.mGoods = data.data;
        presenter.mView.initGoodsDetail(presenter.mGoods);
        presenter.mView.showLinearLayout();
        presenter.mView.showMenu(true);
    }

    @Override
    public void onError(int errorType, String message) {
        presenter.mView.showLoadingView(false);
        presenter.mView.vibrateAlert();
        // Codes -9008 and -9009 each get their own toast and return early, skipping the base
        // handler; every other code falls through to super.onError.
        if (errorType == -9008) {
            presenter.mView.toast(presenter.getString(R.string.stall_unique_code_query_f_error_illegal));
            return;
        }
        if (errorType == -9009) {
            presenter.mView.toast(presenter.getString(R.string.stall_unique_code_query_f_error_inexistence));
            return;
        }
        super.onError(errorType, message);
    }
}
