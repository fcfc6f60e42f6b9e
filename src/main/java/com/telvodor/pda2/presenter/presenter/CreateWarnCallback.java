/*
 * Handles a successful replenishment-warning submission. It records operation "241" through
 * DCDBHelper, hides loading, shows the result message and clears the page. When navigation was
 * requested, it opens fragment 0 with the created warning ids and the current warehouse id.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CreateWarnResult;
import com.telvodor.pda2.library.view.IWarehouseReplenishmentView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

class CreateWarnCallback extends BasePresenter2<IWarehouseReplenishmentView>.PresenterCallback<CreateWarnResult> {

    final WarehouseReplenishmentPresenter presenter;
    final boolean isNavWarn;

    CreateWarnCallback(final WarehouseReplenishmentPresenter presenter, boolean isNavWarn) {
        presenter.super();
        this.presenter = presenter;
        this.isNavWarn = isNavWarn;
    }

    @Override
    public void handleSuccess(CreateWarnResult createWarnResult) {
        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("241");

        presenter.mView.showLoadingView(false);
        presenter.mView.toast(createWarnResult.message);
        // resetView clears mCurrentPosition and the goods list but not mWarehouse, so the
        // warehouse id read below is still set.
        presenter.resetView();   // 清空页面

        // 需要跳转时携带补货单 id 和仓库跳转
        if (isNavWarn) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("warnIds", createWarnResult.data);
            bundle.putString("warehouseIn", presenter.mWarehouse.warehouse_id);
            presenter.mView.goFragmentSafe(0, bundle);
        }
    }
}
