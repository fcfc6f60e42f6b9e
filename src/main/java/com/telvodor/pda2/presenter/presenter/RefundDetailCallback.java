/*
 * Completes a refund-detail query by attaching the returned goods list to the PreRefundInfo.
 * Depending on the presenter's mIsOtherInfoChecked flag, it either makes that order current and
 * refreshes the view in place, or opens fragment 1 with it.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.PreRefundInfo;
import com.telvodor.pda2.library.bean.ReturnGoodsDetailResponse;

class RefundDetailCallback extends BasePresenter.Result<ReturnGoodsDetailResponse> {
    final ReturnGoodsStockinPresenter outer;
    final PreRefundInfo info;
    final int viewId;

    RefundDetailCallback(ReturnGoodsStockinPresenter presenter, PreRefundInfo list, int focusId) {
        presenter.super();
        outer = presenter;
        info = list;
        viewId = focusId;
    }

    @Override
    public void success(ReturnGoodsDetailResponse response) {
        outer.mView.hideWaitingDialog();
        info.refund_order_list = response.data;
        // Recording the warehouse here lets newSubmit notice a later warehouse change and lets
        // restoreWarehouse put these values back.
        if (outer.mIsOtherInfoChecked) {
            outer.mCurrentInfo = info;
            outer.preWarehouseNo = outer.mCurrentInfo.warehouse_no;
            outer.preWarehouseId = outer.mCurrentInfo.warehouse_id;
            outer.mView.refreshView(viewId, info);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("info", info);
            bundle.putBoolean("check", true);
            // Unlike editOrderInfo, which sends "1" and derives check, this path sends "0" with
            // check fixed to true.
            bundle.putString("isOtherInfoChecked", "0");
            bundle.putInt("type", outer.mType);
            outer.mView.goFragmentSafe(1, bundle);
        }
    }
}
