/*
 * Handles the separate data loaded by goNextFragment. It copies the cart number, pick type and
 * picklist number onto the returned detail and stores it as the presenter's mOrderDetail. It then
 * either asks to print or opens the next screen with the batch and expiry display flags. On error
 * it toasts a retry hint and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.view.IBatchPickingDevView;

class SearchSeparateCallback extends BasePresenter2<IBatchPickingDevView>.PresenterCallback<SortingOrderData> {
    final BatchPickingDevPresenter2 presenter;
    final int type;

    SearchSeparateCallback(BatchPickingDevPresenter2 presenter, int type) {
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
        this.presenter.mOrderDetail = result.data.list;
        // For type 2, when pre-print is set for separating and post-print has not already run, the
        // print prompt with id 20 is shown instead of navigating. onConfirmClick then opens the
        // batch print dialog.
        if (this.type == 2 && this.presenter.isSeparateUsePreposePrint() && !this.presenter
                .isPostPrintedSuccess) {
            this.presenter.mView
                    .popConfirmDialog(20, this.presenter.getString(R.string.print_f_print_logistics_list_immediately), false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("goods_list", result.data.list);
            bundle.putInt("type", this.type);
            bundle.putInt("batchShow", this.presenter.batchShow);
            bundle.putInt("expireDateShow", this.presenter.expireDateShow);
            this.presenter.mView.goFragmentSafe(this.type == 2 ? 7 : 8, bundle);
        }

    }

    @Override
    public void onError(int errorCode, String message) {
        this.presenter.mView.showLoadingView(false);
        this.presenter.mView.toast3(this.presenter.getString(R.string.picking_operate_f_jump_error_to_retry), 1);
        this.presenter.mView.endSelf();
    }
}
