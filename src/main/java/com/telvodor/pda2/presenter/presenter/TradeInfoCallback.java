/*
 * Handles the arrivedPick lookup result for the arrival sorting presenter; its error handling
 * matches DeliverCallback.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.TradeInfoResponse;
import com.telvodor.pda2.library.view.IArrivalGoodsSortingView;

class TradeInfoCallback extends BasePresenter2<IArrivalGoodsSortingView>.PresenterCallback<TradeInfoResponse> {
    final ArrivalGoodsSortingPresenter mPresenter;

    @Override
    public void handleSuccess(TradeInfoResponse response) {
        mPresenter.mView.showLoadingView(false);
        // The ids are stored first so that later printing and consignment act on this order.
        mPresenter.mStockOutId = response.data.stockout_id;
        mPresenter.mTradeNo = response.data.trade_no;
        mPresenter.mView.showOrderMessage(response.data);
        mPresenter.mView.initWithValue(response.data.goods_list);

        // Order details and goods are already shown even when error_msg is set. A non-empty
        // error_msg then ends the flow, skipping printing and consignment.
        if (!response.data.error_msg.isEmpty()) {
            mPresenter.mView.toastCurrent(response.data.error_msg);
            return;
        }

        // is_single "1" takes the one-goods path, and any other value is treated as multi-goods.
        // is_print decides whether printing follows.
        if (response.data.is_single.equals("1")) {
            mPresenter.dealWithOneOrderOneGoods(response.data, response.data.is_print);
        } else {
            mPresenter.dealWithOneOrderMultiGoods(response.data, response.data.is_print);
        }
    }
    @Override
    public void onError(int code, String msg) {
        mPresenter.mView.vibrateAlert();
        mPresenter.mView.showLoadingView(false);
        if (code == -10) {
            mPresenter.mView.popConfirmDialog(code, mPresenter.getString(R.string.stock_query_f_data_processing_error));
        } else
            mPresenter.mView.toastCurrent(msg);
    }
    TradeInfoCallback(ArrivalGoodsSortingPresenter presenter) {
        // Binds the callback to the given presenter as its enclosing instance, as DeliverCallback
        // does.
        presenter.super();
        mPresenter = presenter;
    }
}
