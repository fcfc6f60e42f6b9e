/*
 * Handles the reply to the picking search from searchPicking. It hides the loading view and toasts
 * any message other than OK (case ignored). It then passes the order with the captured type and
 * cart to processServerData, with refreshTask true, so a prepose print dialog may be offered
 * first.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.view.IBatchPickingConditionSelectView;

class PickingSearchCallback extends BasePresenter2<IBatchPickingConditionSelectView>.PresenterCallback<SortingOrderData> {
    final SortingFilterPresenter owner;
    final int operateType;
    final String carNo;

    PickingSearchCallback(SortingFilterPresenter owner, int type, String carNo) {
        owner.super();
        this.owner = owner;
        this.operateType = type;
        this.carNo = carNo;
    }

    @Override
    public void handleSuccess(SortingOrderData data) {
        owner.mView.showLoadingView(false);
        if (!data.message.equalsIgnoreCase("OK")) {
            owner.mView.toast(data.message);
        }
        owner.processServerData(data.data, operateType, carNo, true);
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        // Code 10001 also opens confirm dialog 12, after the inherited handling.
        if (code == 10001) {
            owner.mView.popConfirmDialog(12, "");
        }
    }
}
