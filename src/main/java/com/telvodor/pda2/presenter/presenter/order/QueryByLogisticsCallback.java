/*
 * Handles the reply to queryByLogistics. It hides the loading view and sends the order with the
 * captured type and cart to processServerData, with refreshTask false, so it navigates directly
 * without a print dialog. Errors use only the inherited handling.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SortingOrderData;
import com.telvodor.pda2.library.view.IBatchPickingConditionSelectView;

class QueryByLogisticsCallback extends BasePresenter2<IBatchPickingConditionSelectView>.PresenterCallback<SortingOrderData> {
    final SortingFilterPresenter owner;
    final int operateType;
    final String carNo;

    QueryByLogisticsCallback(SortingFilterPresenter owner, int type, String carNo) {
        owner.super();
        this.owner = owner;
        this.operateType = type;
        this.carNo = carNo;
    }

    @Override
    public void handleSuccess(SortingOrderData data) {
        owner.mView.showLoadingView(false);
        owner.processServerData(data.data, operateType, carNo, false);
    }
}
