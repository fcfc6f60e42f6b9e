/*
 * Handles the result of refreshing the logistics config for ExamPrintPresenter. On success it
 * stores the returned data as JSON, reloads the order's logistics record, shows the printer list
 * and retries the print. On failure it shows and speaks the error.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.LogisticsResponse;
import com.telvodor.pda2.library.view.IExamPrintView;

import java.util.ArrayList;

class LogisticsUpdateCallback extends BasePresenter2<IExamPrintView>.PresenterCallback<LogisticsResponse> {

    final ExamPrintPresenter outer;

    LogisticsUpdateCallback(ExamPrintPresenter presenter) {
        // presenter.super() is required because PresenterCallback is an inner class of
        // BasePresenter2, so each instance must be bound to an enclosing presenter.
        presenter.super();
        outer = presenter;
    }


    @Override
    public void handleSuccess(LogisticsResponse result) {
        outer.mRepository.putString("k", BasePresenter2.toJson(result.data));

        // The record is read again after the data is stored; a null host list is replaced so
        // showPrinterList always receives a list.
        outer.mLogistics = outer.mRepository.getLogisticsById(outer.mOrder.logistics_id);
        if (outer.mLogistics.ip_address_list == null) {
            outer.mLogistics.ip_address_list = new ArrayList<>();
        }
        //显示打印机选择列表
        outer.mView.showPrinterList(outer.mLogistics.ip_address_list, outer.mLogistics.def);
        // Passes -2 so a saved default prints at once, with reprint "0" whatever the earlier
        // caller passed.
        outer.printFromMultPrinter("0", -2);
    }

    @Override
    public void onError(int code, String msg) {
        outer.mView.showErrorInfo(String.format(outer.getString(R.string.batch_print_f_update_error), msg));
        outer.mView.speak(outer.getString(R.string.examine_goods_operate_f_update_error));
    }
}
