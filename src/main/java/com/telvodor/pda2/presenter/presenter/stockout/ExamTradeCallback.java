/*
 * Handles the reply to the trade lookup that getOrderList starts from a scanned order number. On
 * success it hides the loading view and rejects a trade with an empty or zero goods quantity. It
 * then stores the response on the presenter and does one of three things: blocks fast mode for
 * serial-tracked trades, asks whether to release a bound cart, or hands the trade to
 * dealWithOrder. On failure it counts the lookup as both examined and failed and signals the
 * error.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.ExamTradeData;
import com.telvodor.pda2.library.bean.ExamineTradeResponse;
import com.telvodor.pda2.library.view.IExamineGoodsView;

import app.util.text.StringUtils;

class ExamTradeCallback extends BasePresenter2<IExamineGoodsView>.PresenterCallback<ExamTradeData> {
    final ExamineGoodsPresenter2 presenter;

    ExamTradeCallback(ExamineGoodsPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(ExamTradeData response) {
        ExamineTradeResponse tradeResponse = response.data;
        presenter.mView.showLoadingView(false);

        if (!presenter.checkDataValid(tradeResponse.trade_goods)) {
            return ;
        }
        // Stored before the cart check so that FreeCartCallback can later pass this same response
        // to dealWithOrder.
        presenter.mExamineTradeResponse = tradeResponse;
        if (presenter.mExamMode == ExamineGoodsPresenter2.ExamMode.FAST_MODE && (presenter.mExamineTradeResponse.is_sn_enabled == 1 ||
                presenter.mExamineTradeResponse.is_sn_enabled == 3)) {
            presenter.mView.toast3(presenter.getString(R.string.stockout_examine_f_please_use_general_examine), 1);
            return ;
        }
        if (!StringUtils.isEmpty(tradeResponse.cart_no)) {
            presenter.mCartNo = tradeResponse.cart_no;
            // Confirm action 6 comes back to onConfirmClick, which frees this cart.
            presenter.mView.popConfirmDialog(6,
                    String.format(presenter.getString(R.string.stockout_examine_f_release_car_or_not), tradeResponse.cart_no));
            return ;
        }
        presenter.dealWithOrder(presenter.mExamineTradeResponse);
    }

    @Override
    public void onError(int code, String message) {
        presenter.mView.vibrateAlert();
        presenter.mView.showLoadingView(false);
        presenter.mView.toast3(message, 1);
        presenter.mExamTotalNum++;
        presenter.mExamErrorNum++;
        presenter.mView.examError();
    }
}
