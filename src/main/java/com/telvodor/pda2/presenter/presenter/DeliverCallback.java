/*
 * Reports the result of direct consignment to the arrival sorting view. On success it hides
 * loading, toasts the trade number stored by the last lookup and speaks a confirmation. On error
 * it vibrates first. Code -10 then opens a confirm dialog with a fixed processing-error text, and
 * any other code toasts the server's message.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IArrivalGoodsSortingView;

class DeliverCallback extends BasePresenter2<IArrivalGoodsSortingView>.PresenterCallback<Response> {
    final ArrivalGoodsSortingPresenter mPresenter;

    DeliverCallback(ArrivalGoodsSortingPresenter presenter) {
        // presenter.super() binds this inner callback to the given presenter as its enclosing
        // instance.
        presenter.super();
        mPresenter = presenter;
    }

    @Override
    public void handleSuccess(Response response) {
        mPresenter.mView.showLoadingView(false);
        mPresenter.mView.toast2(String.format(mPresenter.getString(R.string.stall_arrival_order_delivered_successfully), mPresenter.mTradeNo));
        mPresenter.mView.speak(mPresenter.getString(R.string.stall_arrival_delivered_successfully));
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
}
