/*
 * Receives the full logistics list asked for by loadLogisticsData and passes it to
 * loadLogisticsPrint, which then queries the current record's hosts. A failure shows the message
 * and speaks a fixed update error, and the run waits.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.LogisticsResponse;
import com.telvodor.pda2.library.view.IBatchPrintView;

class LoadLogisticsCallback extends BasePresenter2<IBatchPrintView>.PresenterCallback<LogisticsResponse> {
    private final BatchPrintPresenter presenter;

    LoadLogisticsCallback(BatchPrintPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(LogisticsResponse response) {
        presenter.loadLogisticsPrint(response.data);
    }

    @Override
    public void onError(int code, String msg) {
        presenter.mView.showErrorInfo(String.format(presenter.getString(R.string.batch_print_f_update_error), msg));
        presenter.mView.speak(presenter.getString(R.string.examine_goods_operate_f_update_error));
    }
}
