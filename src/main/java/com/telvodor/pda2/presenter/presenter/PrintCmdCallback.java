/*
 * Handles the reply from a logistics printer for one order. Success shows the message and
 * continues with afterOneOrderPrinted. Failure warns when the printer seems to be on another
 * subnet, shows an error and leaves the print controls visible for a retry.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchExamByBoxView;

class PrintCmdCallback extends BasePresenter2<IBatchExamByBoxView>.PresenterCallback<Response> {
  final BatchExamByBoxPresenter presenter;
  final String url;

  PrintCmdCallback(BatchExamByBoxPresenter presenter, String url) {
    presenter.super();
    this.presenter = presenter;
    this.url = url;
  }

  @Override public void handleSuccess(Response response) {
    presenter.mView.showLoadingView(false);
    presenter.mView.toast3(response.message, 0);
    presenter.afterOneOrderPrinted();
  }

  @Override public void onError(int errorCode, String message) {
    presenter.mView.showLoadingView(false);
    presenter.checkIP(url);
    // Error codes 2, 3 and 4 replace the message with the connect-failed text; other codes keep
    // the original message.
    switch (errorCode) {
      case 2:
      case 3:
      case 4:
        message = presenter.getString(R.string.print_f_printer_connect_failed);
        break;
    }
    presenter.mView.toast3(message, 1);
    presenter.mView.refreshView(201, null);
  }
}
