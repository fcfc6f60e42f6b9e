/*
 * Handles the reply to createTransferBoxingOrder. When data is present, it stores the returned box
 * number and stockout id in the presenter, shows a success toast and takes one next step: the
 * box-code print screen, the batch print dialog, or pcPrintFinish directly. A null response or
 * null data only hides the loading view.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StockBoxingResponse;
import com.telvodor.pda2.library.view.StockInGoodsPackView;

public final class SubmitCallback extends BasePresenter2<StockInGoodsPackView>.PresenterCallback<StockBoxingResponse> {
    final StockInGoodsPackPresenter presenter;

    @Override
    public void handleSuccess(StockBoxingResponse response) {
        this.presenter.getPackView().showLoadingView(false);
        StockBoxingResponse.StockBoxingBean bean = response == null ? null : response.data;
        if (bean != null) {
            this.presenter.mBoxNo = bean.box_no;
            this.presenter.mStockOutId = bean.stockout_id;
            this.presenter.getPackView().toast(this.presenter.getString(R.string.box_goods_code_f_packing_successful));
            // Box-code printing takes precedence over the stock bill dialog.
            if (this.presenter.mPrintBoxCode) {
                Bundle bundle = new Bundle();
                bundle.putString("boxCodeNo", bean.box_no);
                // backToPre is forced to true under submitType 30; otherwise it follows
                // mPrintStockBill.
                bundle.putBoolean("backToPre", this.presenter.submitType == 30 ? true : this.presenter.mPrintStockBill);
                this.presenter.getPackView().goFragmentSafe(100, bundle);
                return;
            } else if (this.presenter.mPrintStockBill) {
                this.presenter.getPackView().popBatchPrintDialog(this.presenter.getBatchPrintMessage(), new PrintDialogCallback(this));
                return;
            } else {
                this.presenter.pcPrintFinish();
                return;
            }
        }
    }

    SubmitCallback(StockInGoodsPackPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }
}
