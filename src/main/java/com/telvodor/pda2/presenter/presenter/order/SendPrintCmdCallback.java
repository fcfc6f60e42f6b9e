/*
 * After a single-order print succeeds, advances mCurrentIndex and either ends the view past the
 * last order or starts the next one, closing the per-order loop with startPrintNextOrder. On
 * failure the index stays, so a retry sends the same order, and the printer's subnet is checked.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchPrintView;
import com.telvodor.pda2.library.Constants;

class SendPrintCmdCallback extends BasePresenter2<IBatchPrintView>.PresenterCallback<Response> {
    private final BatchPrintPresenter presenter;
    private final String printerUrl;

    SendPrintCmdCallback(BatchPrintPresenter presenter, String printerUrl) {
        presenter.super();
        this.presenter = presenter;
        this.printerUrl = printerUrl;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mView.showPrintNextInfo();

        presenter.mCurrentIndex += 1;

        if (presenter.mCurrentIndex >= presenter.mOrderList.size()) {
            presenter.mView.endSelf();
        } else {
            presenter.startPrintNextOrder();
        }
    }

    @Override
    public void onError(int code, String msg) {
        presenter.checkIP(printerUrl);
        presenter.mView.showErrorInfo(msg);
        presenter.mView.playSound(Constants.SOUND_ERROR);
    }
}
