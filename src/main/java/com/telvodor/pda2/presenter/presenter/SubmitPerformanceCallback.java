/*
 * Finishes a relay-picking performance submit. On success it hides the loading view, confirms with
 * a toast and the normal sound, and shows the server message in text field 1. On error it runs the
 * base handling, plays the error sound and clears text field 2.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderResponse;
import com.telvodor.pda2.library.view.IRelayPickingView;
import com.telvodor.pda2.library.Constants;

class SubmitPerformanceCallback extends BasePresenter2<IRelayPickingView>.PresenterCallback<SortingOrderResponse> {

    final RelayPickingPresenter outer;

    SubmitPerformanceCallback(RelayPickingPresenter presenter) {
        presenter.super();
        outer = presenter;
    }
    @Override
    public void handleSuccess(SortingOrderResponse response) {
        outer.mView.showLoadingView(false);
        outer.mView.toast(outer.getString(R.string.p_success));
        outer.mView.playSound(Constants.SOUND_NORMAL);
        outer.mView.setText(1, response.message);
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        outer.mView.playSound(Constants.SOUND_ERROR);
        outer.mView.setText(2, "");
    }
}
