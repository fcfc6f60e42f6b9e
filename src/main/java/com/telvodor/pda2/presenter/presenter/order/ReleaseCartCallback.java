/*
 * Hides the waiting dialog opened by forceReleaseCart and shows the server message; it changes no
 * presenter state.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Response;

class ReleaseCartCallback extends BasePresenter.Result<Response> {

    final BatchExamPresenter2 outer;

    ReleaseCartCallback(BatchExamPresenter2 presenter) {
        presenter.super();
        outer = presenter;
    }

    @Override
    public void success(Response response) {
        outer.mView.hideWaitingDialog();
        outer.mView.toast3(response.message, 0);
    }
}
