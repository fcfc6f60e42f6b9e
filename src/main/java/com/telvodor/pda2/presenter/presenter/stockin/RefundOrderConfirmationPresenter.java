/*
 * Drives the page shown when a scanned logistic number matched no refund: it shows that number and
 * lets the user search the source order by phone, nickname or original number, or go on without
 * one. Both routes open fragment 4 with the same bundle keys: operateType, smartRefundInfo as
 * fastjson text, and warehouse. The routes differ in operateType, 3 or 1, and in how much of the
 * bean is filled. initWithData has to run first, because it sets mLogisticNo and the warehouse
 * that both routes use.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.SmartRefundResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IRefundOrderConfirmationPresenter;
import com.telvodor.pda2.library.utils.TextUtils;
import com.telvodor.pda2.library.view.IRefundOrderConfirmationView;
import com.telvodor.pda2.presenter.presenter.base.BasePresenter2;

public class RefundOrderConfirmationPresenter extends BasePresenter2<IRefundOrderConfirmationView> implements IRefundOrderConfirmationPresenter {

    // 物流单号
    private String mLogisticNo;


    public RefundOrderConfirmationPresenter(IRefundOrderConfirmationView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle data) {
        super.initWithData(data);
        // Replaces the warehouse taken in the constructor with the one passed in; a missing entry
        // leaves it null, which searchRefundGoods checks.
        mLogisticNo = data.getString("logisticNo");
        mWarehouse = (Warehouse) data.getParcelable("warehouse");

        mView.setText(3, mLogisticNo);
        mView.toast2(getString(R.string.smart_refund_stock_in_f_logistic_match_failed));
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        mView.setText(2, barcode);
    }

    @Override
    public void preRefundGoods() {
        // Only logistic_no is filled, so the next page receives a bean with no order data.
        SmartRefundResponse.SmartRefundBean smartRefundBean = new SmartRefundResponse.SmartRefundBean();
        smartRefundBean.logistic_no = mLogisticNo;

        Bundle bundle = new Bundle();
        bundle.putInt("operateType", 3); // 作业类型
        bundle.putString("smartRefundInfo", JSON.toJSONString(smartRefundBean));
        bundle.putParcelable("warehouse", mWarehouse);

        mView.goFragmentSafe(4, bundle);
    }

    @Override
    public void searchRefundGoods(int tradeNoType, String tradeNo) {
        // tradeNoType 1 is labelled as a phone number, 2 as a customer nickname and any other
        // value as an original order number; the label fills the prompt shown both as a toast and
        // in the error view.
        if (TextUtils.empty(tradeNo)) {
            String tradeTypeName;
            if (tradeNoType == 1) {
                tradeTypeName = getString(R.string.return_goods_stockin_f_tell_number);
            } else if (tradeNoType == 2) {
                tradeTypeName = getString(R.string.refund_order_confirmation_f_customer_nickname);
            } else {
                tradeTypeName = getString(R.string.refund_order_confirmation_f_original_no);
            }
            mView.toast(getString(R.string.refund_order_confirmation_f_input_search_tips, tradeTypeName));
            mView.showErrorView(true, String.format(getString(R.string.refund_order_confirmation_f_input_search_tips), tradeTypeName));
            return;
        }

        if (mWarehouse == null) {
            mView.toast(getString(R.string.smart_refund_stock_in_f_warehouse_empty));
            return;
        }

        mView.showLoadingView(true);
        mRepository.queryRefundOrSalesOrderByOther(tradeNo, mWarehouse.warehouse_id, tradeNoType, new ResponseCallback<SmartRefundResponse>() {

            @Override
            public void onError(int code, String message) {
                mView.showLoadingView(false);
                // Code 11 means the source order was not found; through the shift in onSuccess
                // this comes from a server code 1.
                if (code == 11) {
                    mView.toast(getString(R.string.refund_order_confirmation_f_src_order_not_exit));
                    mView.showErrorView(true, getString(R.string.refund_order_confirmation_f_src_order_not_exit));
                } else {
                    super.onError(code, message);
                }
            }

            @Override
            public void success(SmartRefundResponse response) {
                mView.showLoadingView(false);
                // With null data, the loading view is hidden and nothing else happens.
                if (response.data != null) {
                    mView.showErrorView(false, "");
                    // A found result goes on to the next page, whichever type found it.
                    // The scanned logistic number replaces whatever the search returned.
                    response.data.logistic_no = mLogisticNo;

                    Bundle bundle = new Bundle();
                    bundle.putInt("operateType", 1);
                    bundle.putString("smartRefundInfo", JSON.toJSONString(response.data));
                    bundle.putParcelable("warehouse", mWarehouse);

                    mView.goFragmentSafe(4, bundle);
                }
            }
        });
    }
}
