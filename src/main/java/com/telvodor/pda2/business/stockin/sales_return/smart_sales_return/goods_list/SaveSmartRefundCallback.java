/*
 * Finishes a successful smart-return save: it hides the loading view, shows a success toast,
 * records a click event, then closes the screen and hands result code 4 back to the caller.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list;

import com.telvodor.buried_point_lib.BuriedPointManger;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SmartRefundResponse;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.goods_list.ISmartRefundGoodsListView;

class SaveSmartRefundCallback extends BasePresenter2<ISmartRefundGoodsListView>.PresenterCallback<SmartRefundResponse> {
    final SmartRefundGoodsListPresenter presenter;

    SaveSmartRefundCallback(SmartRefundGoodsListPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(SmartRefundResponse smartRefundResponse) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast(presenter.getString(R.string.smart_refund_goods_list_f_stock_in_success));
        BuriedPointManger.getInstance().putClickEvent("入库", "智能退货入库", "退货");
        // endSelf comes before sendResult, the same order onConfirmClick uses for its own result-4
        // exits.
        presenter.mView.endSelf();
        presenter.mView.sendResult(4);
    }
}
