/*
 * Handles the reply to the distribute query made by goSeparateFragment. On success the returned
 * list becomes the presenter's current order detail, keeping the previous car number and taking
 * pick type and pick list number from the reply. Fragment 2 then opens with the detail as
 * "goods_list", type 2 and its batch and expiry display flags. On failure it shows an error toast
 * and closes the view.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.view.ISupplementPickView;

class SeparateJumpCallback extends BasePresenter2<ISupplementPickView>.PresenterCallback<SortingOrderData> {
    final SupplementPickPresenter presenter;

    SeparateJumpCallback(SupplementPickPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(SortingOrderData response) {
        this.presenter.mView.showLoadingView(false);
        response.data.list.car_no = this.presenter.mOrderDetail.car_no;
        SortingOrderDetail detail = ((SortingOrderData) response).data.list;
        detail.pick_type = ((SortingOrderData) response).data.pick_type;
        detail.picklist_no = ((SortingOrderData) response).data.picklist_no;
        this.presenter.mOrderDetail = detail;
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods_list", ((SortingOrderData) response).data.list);
        bundle.putInt("type", 2);
        // Both display flags are read back from the reply detail, not from the presenter's own
        // batchShow and expireDateShow that were sent in the query.
        bundle.putInt("batchShow", ((SortingOrderData) response).data.list.batch_show);
        bundle.putInt("expireDateShow", ((SortingOrderData) response).data.list.expire_date_show);
        this.presenter.mView.goFragmentSafe(2, bundle);
    }

    @Override
    public void onError(int code, String err) {
        this.presenter.mView.showLoadingView(false);
        this.presenter.mView.toast3(this.presenter.getString(R.string.picking_operate_f_jump_error_to_retry), 1);
        this.presenter.mView.endSelf();
    }
}
