/*
 * Second step of updateLogistics. From the fetched logistics list it picks the entry whose
 * logistics_id matches the order at mCurrentBox, makes that entry mCurrentLogistics and gives it
 * an empty printer list when it has none; loadLogisticsPrint then fetches its printers. An error
 * only hides the waiting dialog and shows a toast.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.LogisticsResponse;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.ArrayList;

class UpdateLogisticsCallback extends BasePresenter.Result<LogisticsResponse> {

    final BatchExamPresenter2 outer;

    UpdateLogisticsCallback(BatchExamPresenter2 presenter) {
        presenter.super();
        outer = presenter;
    }

    @Override
    public void success(LogisticsResponse logisticsResponse) {
    }

    @Override
    public void onSuccess(LogisticsResponse logisticsResponse) {
        outer.mView.hideWaitingDialog();
        // mCurrentBox must be a valid index here.
        SortingOrder order = outer.mOrderDetail.stockout_order_list.get(outer.mCurrentBox);

        // If several entries match, the last one wins; if none match, mCurrentLogistics keeps its
        // earlier value, and loadLogisticsPrint looks it up again only when it is null.
        for (int i = 0, size = logisticsResponse.data.size(); i < size; i++) {
            Logistics logistics = logisticsResponse.data.get(i);
            if (logistics.logistics_id == order.logistics_id) {
                outer.mCurrentLogistics = logistics;
                if (outer.mCurrentLogistics.ip_address_list == null) {
                    outer.mCurrentLogistics.ip_address_list = new ArrayList<>();
                }
            }
        }

        outer.loadLogisticsPrint(logisticsResponse.data);
    }

    @Override
    public void onError(int code, String msg) {
        outer.mView.hideWaitingDialog();
        outer.mView.toast(outer.getString(R.string.examine_goods_operate_f_update_error));
    }
}
