/*
 * Handles the distribute data loaded by afterPrePrintSuccess. On success it opens screen 7 with
 * type 2, printed set to true, and the presenter's batch and expiry display flags. On error it
 * hides loading, toasts a retry hint and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.view.IBatchPickingDevView;

class PrePrintedPickCallback extends BasePresenter2<IBatchPickingDevView>.PresenterCallback<SortingOrderData> {
    final BatchPickingDevPresenter2 presenter;

    PrePrintedPickCallback(BatchPickingDevPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(SortingOrderData result) {
        this.presenter.mView.showLoadingView(false);
        // The detail is handed on whole, so the cart number from the presenter and the pick type
        // and picklist number from the reply are copied onto it first.
        result.data.list.car_no = this.presenter.mOrderDetail.car_no;
        result.data.list.pick_type = result.data.pick_type;
        result.data.list.picklist_no = result.data.picklist_no;
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods_list", result.data.list);
        bundle.putInt("type", 2);
        bundle.putBoolean("printed", true);
        bundle.putInt("batchShow", this.presenter.batchShow);
        bundle.putInt("expireDateShow", this.presenter.expireDateShow);
        this.presenter.mView.goFragmentSafe(7, bundle);
    }

    @Override
    public void onError(int errorCode, String message) {
        this.presenter.mView.showLoadingView(false);
        this.presenter.mView.toast3(this.presenter.getString(R.string.picking_operate_f_jump_error_to_retry), 1);
        this.presenter.mView.endSelf();
    }
}
