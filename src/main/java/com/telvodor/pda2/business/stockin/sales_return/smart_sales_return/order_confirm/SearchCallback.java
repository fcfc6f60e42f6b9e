/*
 * Handles the repository's answer to a refund order search for RefundOrderConfirmationPresenter,
 * reading and driving that presenter's view, logistic number and warehouse.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.order_confirm;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SmartRefundResponse;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.order_confirm.IRefundOrderConfirmationView;

/**
 * Keeps the search type from request time; a found order opens the goods list whatever the type.
 */
class SearchCallback extends BasePresenter2<IRefundOrderConfirmationView>.PresenterCallback<SmartRefundResponse> {
    final RefundOrderConfirmationPresenter presenter;
    final int searchType;

    SearchCallback(RefundOrderConfirmationPresenter presenter, int searchType) {
        // The qualified super call makes the given presenter the enclosing instance of this inner
        // PresenterCallback class.
        presenter.super();
        this.presenter = presenter;
        this.searchType = searchType;
    }

    @Override
    public void handleSuccess(SmartRefundResponse response) {
        presenter.mView.showLoadingView(false);

        // With null data, the loading view is hidden and nothing else happens.
        if (response.data != null) {
            presenter.mView.showErrorView(false, "");
            // A found order opens the goods list, whichever search type found it.
            response.data.logistic_no = presenter.mLogisticNo;
            // The presenter's logistic number overwrites whatever the response carried, so the
            // goods list sees the number this page was opened with.
            Bundle bundle = new Bundle();
            bundle.putInt("operateType", 1);
            bundle.putString("smartRefundInfo", JSON.toJSONString(response.data));
            bundle.putParcelable("warehouse", presenter.mWarehouse);

            presenter.mView.goFragmentSafe(4, bundle);

        }
    }

    @Override
    public void onError(int errCode, String errorMsg) {
        presenter.mView.showLoadingView(false);
        // For code 11 the not-found prompt is shown before preRefundGoods navigates away, so the
        // error view is set on this page as it is left. Any other code goes to the base onError.
        if (errCode == 11) {
            //未查询到有效单号，请重新输入或手工开单
            presenter.mView.toast(presenter.getString(R.string.refund_order_confirmation_f_src_order_not_exit));
            presenter.mView.showErrorView(true, presenter.getString(R.string.refund_order_confirmation_f_src_order_not_exit));
            //未查询到有效单号，自动进入手工开单页面并带回物流单号
            presenter.preRefundGoods();
        } else super.onError(errCode, errorMsg);
    }
}
