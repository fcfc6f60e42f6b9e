/*
 * Continues after the server accepts a rejected order. For the last box in batch print mode
 * (printType 2) it opens the print dialog for passed orders; otherwise it advances to the next box
 * and clears the force state.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchExamByBoxView;

class ForceFinishCallback extends BasePresenter2<IBatchExamByBoxView>.PresenterCallback<Response> {
  final BatchExamByBoxPresenter presenter;
  final int isLastBox;

  ForceFinishCallback(BatchExamByBoxPresenter presenter, int isLastBox) {
    presenter.super();
    this.presenter = presenter;
    this.isLastBox = isLastBox;
  }

  @Override public void handleSuccess(Response response) {
    presenter.mView.showLoadingView(false);
    presenter.mView.toast3(response.message, 0);
    // isLastBox is 1 or 0, computed by forceFinishExam before the request.
    if (isLastBox == 1 && presenter.printType == 2) {
      presenter.mView.popDialog(100, presenter.searchNormalFinishedOrders());
    } else {
      presenter.changeBox();
      // Cleared after changeBox, so a finish reached inside changeBox still keeps the screen open.
      presenter.goonAfterForceFinish = -1;
    }
  }
}
