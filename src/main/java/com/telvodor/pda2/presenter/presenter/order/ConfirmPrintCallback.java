/*
 * Handles the reply to the confirm-print reload that afterPreposePrintSuccess sends for operation
 * code "30". A message other than OK (case ignored) is toasted. The order then goes to
 * processServerData with the presenter's current mOperateType and refreshTask false, so the print
 * dialog is not offered again.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.view.IBatchPickingConditionSelectView;

class ConfirmPrintCallback extends BasePresenter2<IBatchPickingConditionSelectView>.PresenterCallback<SortingOrderData> {
    final SortingFilterPresenter owner;
    final String carNo;

    ConfirmPrintCallback(SortingFilterPresenter owner, String carNo) {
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
        // Code 10001 also opens confirm dialog 12, after the inherited error handling has run.
        if (code == 10001) {
            owner.mView.popConfirmDialog(12, "");
        }
    }
}
