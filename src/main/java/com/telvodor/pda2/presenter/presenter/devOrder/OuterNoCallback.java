/*
 * Handles the reply to a request tied to the outer number. Success and failure both refresh the
 * presenter's outer number, and success also shows the server message.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchPickingSeparateDevView;

class OuterNoCallback extends BasePresenter2<IBatchPickingSeparateDevView>.PresenterCallback<Response> {

    private final BatchPickingSeparateDevPresenter2 presenter;

    OuterNoCallback(BatchPickingSeparateDevPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mView.showLoadingView(false);
        // 刷新outerNo
        presenter.refreshOuterNO();

        presenter.mView.toast(response.message);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The base error handling runs first, and then the outer number is still refreshed so it
        // stays current after a failure.
        super.onError(errorCode, errorMessage);

        presenter.refreshOuterNO();
    }
}
