/*
 * Hides the loading view and shows the server's message after the sorting cart is freed; no
 * presenter state changes.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchExamByBoxView;

class ForceReleaseCallback extends BasePresenter2<IBatchExamByBoxView>.PresenterCallback<Response> {
  final BatchExamByBoxPresenter presenter;

  ForceReleaseCallback(BatchExamByBoxPresenter presenter) {
    presenter.super();
    this.presenter = presenter;
  }

  @Override public void handleSuccess(Response response) {
    presenter.mView.showLoadingView(false);
    presenter.mView.toast3(response.message, 0);
  }
}
