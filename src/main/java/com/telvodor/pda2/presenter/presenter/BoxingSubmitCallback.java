/*
 * Completes a boxing-order submission for GoodsBoxInStockPresenter. On success it stores the
 * returned box number and stock-out id on the presenter, then chooses exactly one next step: print
 * the box code, open batch printing for the stock bill, or close the screen.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StockBoxingResponse;
import com.telvodor.pda2.library.view.IGoodsBoxInStockView;

class BoxingSubmitCallback extends BasePresenter2<IGoodsBoxInStockView>.PresenterCallback<StockBoxingResponse> {
    final GoodsBoxInStockPresenter presenter;

    BoxingSubmitCallback(GoodsBoxInStockPresenter presenter) {
        // The qualified super call binds this inner PresenterCallback to the given presenter
        // instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(StockBoxingResponse stockBoxingResponse) {
        presenter.mView.showLoadingView(false);
        presenter.refreshOuterNO();
        presenter.mBoxNo = stockBoxingResponse.data.box_no;
        presenter.mStockOutId = stockBoxingResponse.data.stockout_id;
        presenter.mView.toast(presenter.getString(R.string.box_goods_code_f_packing_successful));
        // Box-code printing takes priority. "backToPre" carries mPrintStockBill into the print
        // screen, so a pending stock-bill print is not dropped; the batch print dialog opens here
        // only when the box code is not printed.
        if (presenter.mPrintBoxCode) {
            Bundle bundle = new Bundle();
            bundle.putString("boxCodeNo", stockBoxingResponse.data.box_no);
            bundle.putBoolean("backToPre", presenter.mPrintStockBill);
            presenter.mView.goFragmentSafe(0, bundle);
        } else if (presenter.mPrintStockBill)
            presenter.mView.popBatchPrintDialog(presenter.getBatchPrintMessage());
        else presenter.mView.endSelf();
    }
}
