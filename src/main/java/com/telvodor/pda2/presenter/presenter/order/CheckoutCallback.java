/*
 * Handles the reply to the checkout submission from OrderCheckoutPresenter. On success it shows
 * the success toast and closes the screen. On error it shows the message it was given. Both paths
 * hide the loading view first.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IOrderCheckoutView;

class CheckoutCallback extends BasePresenter2<IOrderCheckoutView>.PresenterCallback<Response> {

    final OrderCheckoutPresenter presenter;

    CheckoutCallback(OrderCheckoutPresenter p) {
        // PresenterCallback is an inner class of BasePresenter2, so the presenter has to be bound
        // as its enclosing instance before the field is set.
        p.super();
        presenter = p;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast3(presenter.getString(R.string.order_details_f_checkout_success), 0);
        presenter.mView.endSelf();
    }

    @Override
    public void onError(int errCode, String msg) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast3(msg, 1);
    }
}
