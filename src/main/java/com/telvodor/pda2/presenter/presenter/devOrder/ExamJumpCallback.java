/*
 * Handles the reply to the examine query made by goExamFragment. On success the returned list
 * becomes the presenter's current order detail. It keeps the previous car number and takes the
 * pick type and pick list number from the reply, then opens fragment 3 with the detail as
 * "goods_list" and type 4. On failure it shows an error toast and closes the view.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.view.ISupplementPickView;

class ExamJumpCallback extends BasePresenter2<ISupplementPickView>.PresenterCallback<SortingOrderData> {
    final SupplementPickPresenter presenter;


    ExamJumpCallback(SupplementPickPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(SortingOrderData response) {
        this.presenter.mView.showLoadingView(false);
        // response.data.list is the same object as detail below, so the copied car_no travels with
        // it into mOrderDetail and the bundle.
        response.data.list.car_no = this.presenter.mOrderDetail.car_no;
        SortingOrderDetail detail = ((SortingOrderData) response).data.list;
        detail.pick_type = ((SortingOrderData) response).data.pick_type;
        detail.picklist_no = ((SortingOrderData) response).data.picklist_no;
        this.presenter.mOrderDetail = detail;
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods_list", ((SortingOrderData) response).data.list);
        bundle.putInt("type", 4);
        this.presenter.mView.goFragmentSafe(3, bundle);
    }

    @Override
    public void onError(int code, String err) {
        this.presenter.mView.showLoadingView(false);
        this.presenter.mView.toast3(this.presenter.getString(R.string.picking_operate_f_jump_error_to_retry), 1);
        this.presenter.mView.endSelf();
    }
}
