/*
 * Handles the by-id customer lookup. It hides loading, toasts when no customer came back, and
 * otherwise hands the customer to the view through popFragment.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CustomerResponse;
import com.telvodor.pda2.library.view.ICrashSaleSelectCustomerView;

class CustomerCallback extends BasePresenter2<ICrashSaleSelectCustomerView>.PresenterCallback<CustomerResponse> {

    final CrashSaleSelectCustomerPresenter presenter;

    CustomerCallback(CrashSaleSelectCustomerPresenter presenter) {
        // The qualified super call binds this inner callback to the given presenter.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(CustomerResponse response) {
        presenter.mView.showLoadingView(false);
        if (response.data == null) {
            presenter.mView.toast(presenter.getString(R.string.crash_sale_f_no_custom));
        } else {
            presenter.mView.popFragment(response.data);
        }

    }

}
