/*
 * Handles the data loaded by goNextFragment's examination or separate query. On success it copies
 * the cart number, pick type and picklist number onto the returned detail and opens the next
 * screen. On error it toasts a retry hint and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.view.IBatchPickingDevView;

class SearchExamCallback extends BasePresenter2<IBatchPickingDevView>.PresenterCallback<SortingOrderData> {
    final BatchPickingDevPresenter2 presenter;
    final int type;

    SearchExamCallback(BatchPickingDevPresenter2 presenter, int type) {
        presenter.super();
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public void handleSuccess(SortingOrderData result) {
        this.presenter.mView.showLoadingView(false);
        result.data.list.car_no = this.presenter.mOrderDetail.car_no;
        result.data.list.pick_type = result.data.pick_type;
        result.data.list.picklist_no = result.data.picklist_no;
        // Unlike PrePrintedPickCallback, this replaces the presenter's mOrderDetail with the new
        // detail.
        this.presenter.mOrderDetail = result.data.list;
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods_list", result.data.list);
        bundle.putInt("type", this.type);
        // Type 2 opens screen 7 and any other type opens screen 8; goNextFragment sends 4 here.
        this.presenter.mView.goFragmentSafe(this.type == 2 ? 7 : 8, bundle);
    }

    @Override
    public void onError(int errorCode, String message) {
        this.presenter.mView.showLoadingView(false);
        this.presenter.mView.toast3(this.presenter.getString(R.string.picking_operate_f_jump_error_to_retry), 1);
        this.presenter.mView.endSelf();
    }
}
