/*
 * Completes printOrder when the logistics had no cached printers. Fetched hosts are saved into the
 * stored list "k" and set on mCurrentLogistics, then showLogisticsPrintList sends the print for
 * the held order. An empty reply only speaks a prompt to configure a printer, and an error only
 * shows a toast.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Host;
import com.telvodor.pda2.library.bean.LogisticsPrintConfigResponse;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.ArrayList;

class PrintConfigCallback extends BasePresenter.Result<LogisticsPrintConfigResponse> {

    final BatchExamPresenter2 outer;

    final SortingOrder order;

    PrintConfigCallback(BatchExamPresenter2 presenter, SortingOrder printOrder) {
        presenter.super();
        outer = presenter;
        order = printOrder;
    }

    /**
     * success has no body; the reply is handled in the onSuccess override below.
     */
    @Override
    public void success(LogisticsPrintConfigResponse logisticsPrintConfigResponse) {
    }

    @Override
    public void onSuccess(LogisticsPrintConfigResponse logisticsPrintConfigResponse) {
        ArrayList<Host> hosts = logisticsPrintConfigResponse.data;
        if (hosts == null || hosts.size() == 0) {
            outer.mView.speak(outer.getString(R.string.examine_goods_operate_f_configure_printer));
        } else {
            // Saved before being assigned, since saveLogisticsPrint finds the entries to update by
            // mCurrentLogistics.logistics_no.
            outer.saveLogisticsPrint(logisticsPrintConfigResponse.data);
            outer.mCurrentLogistics.ip_address_list = logisticsPrintConfigResponse.data;
            outer.showLogisticsPrintList(order);
        }
    }

    @Override
    public void onError(int code, String msg) {
        outer.mView.toast(outer.getString(R.string.examine_goods_operate_f_update_error));
    }
}
