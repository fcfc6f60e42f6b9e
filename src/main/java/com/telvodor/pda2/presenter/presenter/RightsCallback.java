/*
 * Handles the employee-rights reply. Rights that are null, or that have all four PDA sections
 * null, are refused with a toast. Accepted rights are stored under "ri", read back, parsed into a
 * Rights object, and then cacheData starts. Error code -9051 triggers one rights refresh.
 */
package com.telvodor.pda2.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.bean.RightsResponse;
import com.telvodor.pda2.library.view.ILoginView;

class RightsCallback extends BasePresenter2<ILoginView>.PresenterCallback<RightsResponse> {
    final LoginPresenter presenter;

    RightsCallback(LoginPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(RightsResponse response) {
        if (response.data == null) {
            presenter.mView.showLoadingView(false);
            presenter.mView.toast(presenter.getString(R.string.p_permission_deny));
            return;
        }

        if (response.data.pda_stock == null
                && response.data.pda_stockin == null
                && response.data.pda_stockout == null
                && response.data.pda_sales_trade == null) {
            presenter.mView.showLoadingView(false);
            presenter.mView.toast(presenter.getString(R.string.p_permission_deny));
            return;
        }

        presenter.mRepository.putSerializable("ri", response.data);
        // The value is read back from the same key as a string. An empty result stops here, and
        // caching does not start.
        String rightListStr = presenter.mRepository.getString("ri", "");
        if (rightListStr.length() == 0) {
            presenter.mView.toast(presenter.getString(R.string.p_permission_error));
            return;
        }

        presenter.rights = JSON.parseObject(rightListStr, Rights.class);
        if (presenter.rights == null) {
            presenter.mView.toast(presenter.getString(R.string.p_permission_error));
        } else {
            presenter.cacheData();
        }
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        if (code == -9051) {
            // Passing false means RightsUpdateCallback will not call loadEmployeeRight again, so
            // this retry cannot repeat itself.
            presenter.updateRights(false);
        }
    }
}
