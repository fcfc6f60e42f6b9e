/*
 * Handles the skipped-goods query sent by goSupplementPickFragment. It drops the local task, then
 * opens screen 21 with the returned detail, its type, its stockout order list and the presenter's
 * box pick mode. No error override is present, so failures go to the base handling.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.view.IBatchPickingDevView;

class SupplementPickCallback extends BasePresenter2<IBatchPickingDevView>.PresenterCallback<SortingOrderData> {
    final BatchPickingDevPresenter2 presenter;

    SupplementPickCallback(BatchPickingDevPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(SortingOrderData result) {
        this.presenter.mView.showLoadingView(false);
        // The task is deleted before leaving, so this batch cannot be restored once the supplement
        // pick begins.
        this.presenter.mRepository.clearCache();
        this.presenter.mRepository.deleteTaskById(this.presenter.taskId);
        result.data.list.car_no = this.presenter.mOrderDetail.car_no;
        result.data.list.pick_type = result.data.pick_type;
        result.data.list.picklist_no = result.data.picklist_no;
        Bundle bundle = new Bundle();
        bundle.putParcelable("detail", result.data.list);
        bundle.putString("type", result.data.type);
        bundle.putInt("boxPickMode", this.presenter.boxPickMode);
        // These display flags come from the reply's detail, not from the presenter.
        bundle.putInt("batchShow", result.data.list.batch_show);
        bundle.putInt("expireDateShow", result.data.list.expire_date_show);
        bundle.putParcelableArrayList("order_list", result.data.stockout_list);
        this.presenter.mView.goFragmentSafe(21, bundle);
    }
}
