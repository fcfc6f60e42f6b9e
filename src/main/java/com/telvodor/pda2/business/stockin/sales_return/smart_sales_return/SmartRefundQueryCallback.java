/*
 * Handles the server reply to a smart refund lookup by logistic number, on behalf of
 * SmartRefundStockInPresenter. It reads and changes that presenter's view, warehouse and
 * warehouse-identify flag directly, so it only works with the instance passed in. A reply with
 * data is packed into a Bundle and opens page 5. Errors are dispatched by code: 11 opens page 1
 * with the scanned number, 12 to 15 show specific tips or dialogs, and any other code shows the
 * server message as a toast. The loading view is always hidden first on both paths.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.buried_point_lib.BuriedPointManger;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SmartRefundResponse;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.ISmartRefundStockInView;

/**
 * Inner-class callback of BasePresenter2, so it must be bound to a presenter instance through the
 * qualified super call in the constructor.
 */
class SmartRefundQueryCallback extends BasePresenter2<ISmartRefundStockInView>.PresenterCallback<SmartRefundResponse> {
    final SmartRefundStockInPresenter presenter;
    /**
     * Kept so the number that was actually queried is written back into the result and passed on
     * for page 1.
     */
    final String logisticNo;

    SmartRefundQueryCallback(SmartRefundStockInPresenter presenter, String logisticNo) {
        presenter.super();
        this.presenter = presenter;
        this.logisticNo = logisticNo;
    }

    @Override
    public void handleSuccess(SmartRefundResponse response) {
        presenter.mView.showLoadingView(false);
        // A success reply with no data only hides the loading view and leaves the screen
        // unchanged.
        if (response.data != null) {
            presenter.mView.showErrorView(false, "");
            presenter.mView.showIdentityErrorView(false, "");
            // Copies the queried number into the data before it is serialized, so the next page
            // receives it inside the JSON.
            response.data.logistic_no = logisticNo;
            Bundle bundle = new Bundle();
            bundle.putInt("operateType", 1);
            bundle.putString("smartRefundInfo", JSON.toJSONString(response.data));
            if (response.data.change_warehouse == 1) {
                String identifyWarehouseId = response.data.warehouse_id;
                String identifyWarehouseName = response.data.warehouse_name;
                // mWarehouse is known to be non-null here because the query is only started after
                // a null check. The presenter's warehouse is replaced only when the server names a
                // different one, and the change outlives this reply.
                if (identifyWarehouseId != null && !presenter.mWarehouse.warehouse_id.equals(identifyWarehouseId)) {
                    presenter.mWarehouse.warehouse_id = identifyWarehouseId;
                    presenter.mWarehouse.name = identifyWarehouseName;
                }
                // "1".equals keeps a null identifyWarehouse setting reading as false.
                bundle.putBoolean("identifyWarehouse", "1".equals(presenter.identifyWarehouse));
                bundle.putBoolean("changeWarehouse", true);
            }
            bundle.putParcelable("warehouse", presenter.mWarehouse);
            presenter.mView.goFragmentSafe(5, bundle);
            BuriedPointManger.getInstance().putClickEvent("入库", "智能退货入库", "搜索");
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        presenter.mView.showLoadingView(false);
        if (errorCode == 11) {
            Bundle bundle = new Bundle();
            bundle.putString("logisticNo", logisticNo);
            bundle.putParcelable("warehouse", presenter.mWarehouse);
            presenter.mView.goFragmentSafe(1, bundle);
        } else if (errorCode == 12) {
            presenter.mView.toast(presenter.getString(R.string.smart_refund_stock_in_f_change_gods_tips));
            presenter.mView.showErrorView(true, presenter.getString(R.string.smart_refund_stock_in_f_change_gods_tips));
        } else if (errorCode == 13) {
            presenter.mView.popConfirmDialog(6,
                    presenter.getString(R.string.smart_refund_stock_in_f_logistic_repeat_tips),
                    false);
        } else if (errorCode == 14) {
            presenter.mView.popConfirmDialog(6,
                    presenter.getString(R.string.smart_refund_stock_in_f_pre_refund_logistic_repeat_tips),
                    false);
        } else if (errorCode == 15) {
            presenter.mView.showIdentityErrorView(true, msg);
        } else {
            presenter.mView.toast(msg);
        }
    }

}
