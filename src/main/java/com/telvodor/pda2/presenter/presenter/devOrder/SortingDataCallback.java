/*
 * Handles the skip-goods query result for the filter presenter. It stamps the detail with the
 * presenter's car number and the response's pick type and picklist number, then opens the
 * batch-picking screen with the detail, type, display flags and stockout order list.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.view.IBatchPickingConditionSelectView;

class SortingDataCallback extends BasePresenter2<IBatchPickingConditionSelectView>.PresenterCallback<SortingOrderData> {

    private final SortingFilterDevPresenter presenter;

    SortingDataCallback(SortingFilterDevPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(SortingOrderData data) {
        presenter.mView.showLoadingView(false);
        // mCarNo holds whatever the last search call recorded on the presenter, so a search must
        // run before this query for it to be set.
        data.data.list.car_no = presenter.mCarNo;
        data.data.list.pick_type = data.data.pick_type;
        data.data.list.picklist_no = data.data.picklist_no;
        Bundle bundle = new Bundle();
        bundle.putParcelable("detail", data.data.list);
        bundle.putString("type", data.data.type);
        bundle.putInt("batchShow", data.data.list.batch_show);
        bundle.putInt("expireDateShow", data.data.list.expire_date_show);
        bundle.putParcelableArrayList("order_list", data.data.stockout_list);
        presenter.mView.goFragmentSafe(R.id.action_order_pick_f_to_batch_picking_f, bundle);
    }
}
