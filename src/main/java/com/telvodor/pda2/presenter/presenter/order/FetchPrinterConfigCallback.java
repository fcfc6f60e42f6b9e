/*
 * Handles the host query made when the current logistics has no cached hosts. An empty result
 * shows and speaks an error and leaves the order unprinted. Otherwise the hosts are stored in the
 * saved list and the current record, and host choice goes on for the same order with the pos given
 * at construction.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.LogisticsPrintConfigResponse;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.view.IBatchPrintView;

import app.util.collect.ListUtils;

class FetchPrinterConfigCallback extends BasePresenter2<IBatchPrintView>.PresenterCallback<LogisticsPrintConfigResponse> {
    private final int lastSelected;
    private final BatchPrintPresenter presenter;
    private final SortingOrder order;

    FetchPrinterConfigCallback(BatchPrintPresenter presenter, SortingOrder order, int lastSelected) {
        presenter.super();
        this.presenter = presenter;
        this.order = order;
        this.lastSelected = lastSelected;
    }

    @Override
    public void handleSuccess(LogisticsPrintConfigResponse response) {
    }

    @Override
    public void onSuccess(LogisticsPrintConfigResponse response) {
        if(ListUtils.isEmpty(response.data)){
            presenter.mView.showErrorInfo(presenter.mCurrentLogistics.logistics_name + presenter.getString(R.string.batch_print_f_not_set_printer_info));
            presenter.mView.speak(presenter.getString(R.string.examine_goods_operate_f_configure_printer));
            return;
        }

        presenter.saveLogisticsPrint(response.data);
        presenter.mCurrentLogistics.ip_address_list = response.data;
        presenter.showLogisticsPrintList(order, lastSelected);
    }

    @Override
    public void onError(int code, String msg) {
        presenter.mView.toast(msg);
    }
}
