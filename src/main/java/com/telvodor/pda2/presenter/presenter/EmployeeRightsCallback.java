/*
 * Handles the employee-rights reply for MainPresenter. A reply with no stock, stock-in, stock-out
 * or sales-trade right hides loading and shows a permission-denied toast. Any other reply stores
 * the rights and starts loading the cached data.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.bean.RightsResponse;
import com.telvodor.pda2.library.view.IMainView;

class EmployeeRightsCallback extends BasePresenter2<IMainView>.PresenterCallback<RightsResponse> {
    final MainPresenter presenter;

    EmployeeRightsCallback(MainPresenter p) {
        // Qualified super call: PresenterCallback is an inner class, so it must be bound to the
        // presenter instance it reports to.
        p.super();
        presenter = p;
    }

    @Override
    public void handleSuccess(RightsResponse response) {
        Rights rights = response.data;
        if (rights != null) {
            //判断客户是否有能使用PDA的权限，通过查询库存，入库，出库，订单
            if (rights.pda_stock == null
                    && rights.pda_stockin == null
                    && rights.pda_stockout == null
                    && rights.pda_sales_trade == null) {
                presenter.mView.showLoadingView(false);
                presenter.mView.toast(presenter.getString(R.string.p_permission_deny));
            } else {
                // Must be stored before cacheData, because initWithArgs later rebuilds the menus
                // from the "ri" entry.
                presenter.mRepository.putSerializable("ri", response.data);
                presenter.cacheData();
            }
        } else {
            presenter.mView.showLoadingView(false);
            presenter.mView.toast(presenter.getString(R.string.p_permission_deny));
        }
    }
}
