/*
 * Handles fetched pick data for the separate-picking presenter. It clears the stored restore task,
 * fills the returned detail with the car number, pick type and picklist number, and opens the
 * batch-picking screen. Failures fall through to the base callback.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.view.IBatchPickingSeparateDevView;

class PickDataCallback extends BasePresenter2<IBatchPickingSeparateDevView>.PresenterCallback<SortingOrderData> {

    private final BatchPickingSeparateDevPresenter2 presenter;

    PickDataCallback(BatchPickingSeparateDevPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(SortingOrderData data) {
        presenter.mView.showLoadingView(false);
        // 获取任务成功了，删除恢复拣货插入的数据
        presenter.deleteTask();
        // The car number comes from the presenter's current detail, while the pick type and
        // picklist number come from the response.
        data.data.list.car_no = presenter.mOrderDetail.car_no;
        data.data.list.pick_type = data.data.pick_type;
        data.data.list.picklist_no = data.data.picklist_no;
        Bundle bundle = new Bundle();
        bundle.putParcelable("detail", data.data.list);
        bundle.putString("type", data.data.type);
        bundle.putInt("batchShow", data.data.list.batch_show);
        bundle.putInt("expireDateShow", data.data.list.expire_date_show);
        bundle.putParcelableArrayList("order_list", data.data.stockout_list);
        presenter.mView.goFragmentSafe(R.id.action_separate_pick_f_to_batch_picking_f, bundle);
    }
}
