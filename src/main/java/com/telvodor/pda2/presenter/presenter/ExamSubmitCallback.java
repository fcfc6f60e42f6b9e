/*
 * Receives the server's reply to one order's exam upload and hands the outcome to
 * BatchExamByBoxPresenter.afterOrderExamFinished. All handling is in onSuccess and handleSuccess
 * is left empty, so replies that report failure are handled there too. Network errors are treated
 * as a failed exam after showing the message and the retry controls.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.view.IBatchExamByBoxView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.library.Constants;

class ExamSubmitCallback extends BasePresenter2<IBatchExamByBoxView>.PresenterCallback<Response> {
  final BatchExamByBoxPresenter presenter;
  final SortingOrder order;

  ExamSubmitCallback(BatchExamByBoxPresenter presenter, SortingOrder order) {
    presenter.super();
    this.presenter = presenter;
    this.order = order;
  }

  @Override public void handleSuccess(Response response) {
  }

  @Override public void onSuccess(Response response) {
    presenter.mView.showLoadingView(false);
    // The reply message is shown either way; only a failure also vibrates.
    if (!response.success()) {
      presenter.mView.vibrateAlert();
    }
    //提示播种相关信息
    DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("580");
    presenter.mRepository.putInt("current_view", 56);
    presenter.mView.toast3(response.message, 0);
    presenter.afterOrderExamFinished(order, response.success());
  }

  @Override public void onError(int errorCode, String message) {
    presenter.mView.showLoadingView(false);
    presenter.mView.vibrateAlert();
    presenter.mView.toast3(message, 1);
    presenter.mView.playSound(Constants.SOUND_ERROR);
    presenter.mView.refreshView(202, null);

    // A transport error counts as a failed exam, so the order is marked 2 and batch mode can still
    // reach its print dialog.
    presenter.afterOrderExamFinished(order, false);
  }
}
