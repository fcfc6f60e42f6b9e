/*
 * Handles the reply to the reload sent by afterPreposePrint. Non-OK messages are toasted. The
 * order is processed with the presenter's mOperateType read when the reply arrives, not a captured
 * value, and with refreshTask false, so it goes straight to the next screen.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.view.IBatchPickingConditionSelectView;

class PrePrintCallback extends BasePresenter2<IBatchPickingConditionSelectView>.PresenterCallback<SortingOrderData> {
    final SortingFilterPresenter owner;
    final String carNo;

    PrePrintCallback(SortingFilterPresenter owner, String carNo) {
        owner.super();
        this.owner = owner;
        this.carNo = carNo;
    }

    @Override
    public void handleSuccess(SortingOrderData data) {
        owner.mView.showLoadingView(false);
        if (!data.message.equalsIgnoreCase("OK")) {
            owner.mView.toast(data.message);
        }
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
