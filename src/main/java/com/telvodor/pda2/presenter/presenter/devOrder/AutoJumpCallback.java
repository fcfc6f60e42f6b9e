/*
 * Handles the reply to an automatic-jump request for the separate-picking presenter. On success it
 * stores the returned detail as the presenter's current order and opens the separate-pick input
 * screen. On failure it shows a toast and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.view.IBatchPickingSeparateDevView;

class AutoJumpCallback extends BasePresenter2<IBatchPickingSeparateDevView>.PresenterCallback<SortingOrderData> {

    private final BatchPickingSeparateDevPresenter2 presenter;

    AutoJumpCallback(BatchPickingSeparateDevPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(SortingOrderData data) {
        presenter.mView.showLoadingView(false);
        // The car number is copied from the presenter's old detail before that detail is replaced,
        // so this copy must stay ahead of the assignment to mOrderDetail.
        data.data.list.car_no = presenter.mOrderDetail.car_no;
        data.data.list.pick_type = data.data.pick_type;
        data.data.list.picklist_no = data.data.picklist_no;
        presenter.mOrderDetail = data.data.list;
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods_list", data.data.list);
        // Type 1 is passed along with the detail under the key "goods_list".
        bundle.putInt("type", 1);
        presenter.mView.goFragmentSafe(R.id.action_separate_pick_f_to_seperate_pick_input_f, bundle);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        presenter.mView.showLoadingView(false);
        // A failed jump is not retried: the user sees a toast and the screen ends.
        presenter.mView.toast3(presenter.getString(R.string.picking_separate_operate_f_auto_jump_failed), 1);
        presenter.mView.endSelf();
    }

}
