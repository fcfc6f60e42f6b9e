/*
 * Handles the nickname search result for CrashSaleSelectCustomerPresenter. It hides the loading
 * view. An empty result only toasts and keeps the previous list. Otherwise it replaces the
 * presenter's list and refreshes the view together, so tapped positions stay aligned.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CustomInfoResponse;
import com.telvodor.pda2.library.view.ICrashSaleSelectCustomerView;

class CustomInfoCallback extends BasePresenter2<ICrashSaleSelectCustomerView>.PresenterCallback<CustomInfoResponse> {

    final CrashSaleSelectCustomerPresenter presenter;

    CustomInfoCallback(CrashSaleSelectCustomerPresenter presenter) {
        // The qualified super call binds this inner callback to the given presenter.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(CustomInfoResponse response) {
        presenter.mView.showLoadingView(false);
        if (response.data.size() == 0) {
            presenter.mView.toast(presenter.getString(R.string.crash_sale_f_no_custom));
        } else {
            presenter.mCustomList = response.data;
            presenter.mView.refreshListView(response.data);
        }
    }

}
