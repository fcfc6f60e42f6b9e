/*
 * Finishes the printer refresh started by loadLogisticsPrint. The printer list returned for
 * mCurrentLogistics' logistics_no replaces ip_address_list on the matching entries of the fresh
 * logistics list, which is then stored under key "k", and view slot 201 is refreshed with
 * mCurrentLogistics. An error only hides the waiting dialog and shows a toast.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.LogisticsPrintConfigResponse;

import java.util.ArrayList;

class LogisticsPrintUpdateCallback extends BasePresenter.Result<LogisticsPrintConfigResponse> {

    final BatchExamPresenter2 outer;

    final ArrayList list;

    LogisticsPrintUpdateCallback(BatchExamPresenter2 presenter, ArrayList logisticsList) {
        presenter.super();
        outer = presenter;
        list = logisticsList;
    }

    @Override
    public void success(LogisticsPrintConfigResponse result) {
        // When UpdateLogisticsCallback took mCurrentLogistics from this same list, it is one of
        // these entries, so the view refreshed below already sees the new printers.
        for (Logistics logistics : (ArrayList<Logistics>) list) {
            if (logistics.logistics_no.equals(outer.mCurrentLogistics.logistics_no)) {
                logistics.ip_address_list = result.data;
            }
        }
        outer.mRepository.putString("k", BasePresenter2.toJson(list));
        outer.mView.refreshView(201, outer.mCurrentLogistics);
        outer.mView.hideWaitingDialog();
    }

    @Override
    public void onError(int code, String msg) {
        outer.mView.hideWaitingDialog();
        outer.mView.toast(outer.getString(R.string.examine_goods_operate_f_update_error));
    }
}
