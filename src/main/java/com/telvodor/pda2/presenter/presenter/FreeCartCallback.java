/*
 * Handles the reply to BatchExamineGoodsPresenter.freeCart. Success clears the cart number, toasts
 * the server message and opens fragment 1 with the goods JSON, batch id, order count and stock-out
 * ids, the keys BatchExamineGoodsDetailPresenter.initWithData reads. Error code 16 takes the same
 * path using the error message. Code -10 opens a confirm dialog, and any other code only toasts.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchExamineGoodsView;

class FreeCartCallback extends BasePresenter2<IBatchExamineGoodsView>.PresenterCallback<Response> {
    final BatchExamineGoodsPresenter cartPresenter;

    FreeCartCallback(BatchExamineGoodsPresenter presenter) {
        presenter.super();
        cartPresenter = presenter;
    }

    @Override
    public void handleSuccess(Response result) {
        // Cleared so the presenter no longer holds a cart once it has been released.
        cartPresenter.mCartNo = "";
        cartPresenter.mView.showLoadingView(false);
        cartPresenter.mView.toast3(result.message, 0);
        Bundle arg = new Bundle();
        arg.putString("goods", JSON.toJSONString(cartPresenter.mExamineGoods));
        arg.putString("batch_id", cartPresenter.batchId);
        arg.putString("order_num", cartPresenter.orderNum);
        arg.putStringArrayList("stockout_ids", cartPresenter.mStockOutIds);
        cartPresenter.mView.goFragmentSafe(1, arg);
    }

    @Override
    public void onError(int errorCode, String message) {
        cartPresenter.mView.showLoadingView(false);
        // Code 16 goes on to the detail screen exactly as success does.
        if (errorCode == 16) {
            cartPresenter.mCartNo = "";
            cartPresenter.mView.showLoadingView(false);
            cartPresenter.mView.toast3(message, 0);
            Bundle arg = new Bundle();
            arg.putString("goods", JSON.toJSONString(cartPresenter.mExamineGoods));
            arg.putString("batch_id", cartPresenter.batchId);
            arg.putString("order_num", cartPresenter.orderNum);
            arg.putStringArrayList("stockout_ids", cartPresenter.mStockOutIds);
            cartPresenter.mView.goFragmentSafe(1, arg);
        } else if (errorCode == -10) {
            // The dialog id is -10, and BatchExamineGoodsPresenter.onConfirmClick acts only on 1,
            // so confirming here triggers nothing further.
            cartPresenter.mView.popConfirmDialog(errorCode, cartPresenter.getString(R.string.stock_query_f_data_processing_error_colon));
        } else {
            cartPresenter.mView.toast(message);
        }
    }
}
