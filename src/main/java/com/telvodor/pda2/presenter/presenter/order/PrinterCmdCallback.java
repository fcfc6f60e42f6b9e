/*
 * Handles the reply to the logistics printer URL built by sendPrinterCmd. Success shows the
 * message and continues through afterOneOrderPrinted. An error checks the printer's subnet,
 * replaces codes 2, 3 and 4 with a connect-failed text, and refreshes view slot 201 with null.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Response;

class PrinterCmdCallback extends BasePresenter.Result<Response> {

    final BatchExamPresenter2 outer;

    final String baseUrl;

    PrinterCmdCallback(BatchExamPresenter2 presenter, String printerUrl) {
        presenter.super();
        outer = presenter;
        baseUrl = printerUrl;
    }

    @Override
    public void success(Response response) {
        outer.mView.hideWaitingDialog();
        outer.mView.toast3(response.message, 0);
        outer.afterOneOrderPrinted();
    }

    @Override
    public void onError(int code, String msg) {
        outer.mView.hideWaitingDialog();
        outer.checkIP(baseUrl);
        if (code == 2 || code == 3 || code == 4) {
            msg = outer.getString(R.string.print_f_printer_connect_failed);
        }
        outer.mView.toast3(msg, 1);
        outer.mView.refreshView(201, null);
    }
}
