/*
 * Reports the outcome of one print request for ExamPrintPresenter, keeping the order and the
 * printer address it was sent to.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.view.IExamPrintView;

class SendPrinterCallback extends BasePresenter2<IExamPrintView>.PresenterCallback<Response> {

    final ExamPrintPresenter outer;
    final SortingOrder order;
    final String baseUrl;

    SendPrinterCallback(ExamPrintPresenter presenter, SortingOrder order, String address) {
        // Binds the callback to the presenter as its enclosing instance, as the inner
        // PresenterCallback class requires.
        presenter.super();
        outer = presenter;
        this.order = order;
        baseUrl = address;
    }


    @Override
    public void handleSuccess(Response result) {
        outer.mView.speak(outer.getString(R.string.print_f_print_successful));
        outer.mView.showResultInfo("#" + order.picklist_seq + ":" + result.message);

        // The screen is closed only on success.
        outer.mView.endSelf();
    }

    @Override
    public void onError(int code, String msg) {
        // The view stays open on failure so the user can retry; the subnet check runs before the
        // error is shown.
        outer.checkIP(baseUrl);

        outer.mView.showErrorInfo("#" + order.picklist_seq + ":" + msg);
        outer.mView.speak(outer.getString(R.string.examine_print_f_print_error));
    }
}
