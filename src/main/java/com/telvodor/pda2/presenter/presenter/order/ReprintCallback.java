/*
 * Handles the reply to the distribute reload ("20") sent after a successful prepose print. It
 * hides the loading view and processes the order with the presenter's mOperateType and refreshTask
 * false. No OK-message check is made here.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.view.IBatchPickingConditionSelectView;

class ReprintCallback extends BasePresenter2<IBatchPickingConditionSelectView>.PresenterCallback<SortingOrderData> {
    final SortingFilterPresenter owner;
    final String carNo;

    ReprintCallback(SortingFilterPresenter owner, String carNo) {
        owner.super();
        this.owner = owner;
        this.carNo = carNo;
    }

    @Override
    public void handleSuccess(SortingOrderData data) {
        owner.mView.showLoadingView(false);
        owner.processServerData(data.data, owner.mOperateType, carNo, false);
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        // Code 10001 also opens confirm dialog 12, after the inherited onError.
        if (code == 10001) {
            owner.mView.popConfirmDialog(12, "");
        }
    }
}
