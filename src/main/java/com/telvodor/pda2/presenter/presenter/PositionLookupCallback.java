package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.bean.StockinInfo;

class PositionLookupCallback extends BasePresenter.Result<NewResponse> {
    final OtherStockinSubmitPresenter presenter;
    final StockinInfo info;
    final String batchNo;
    final String productionDate;
    final String validityDays;
    final String expireDate;
    final String submitFlag;

    PositionLookupCallback(OtherStockinSubmitPresenter presenter, StockinInfo info, String batchNo, String productionDate, String validityDays, String expireDate, String submitFlag) {
        // Result is an inner class of BasePresenter, so the qualified super call binds this
        // callback to the presenter instance.
        presenter.super();
        this.presenter = presenter;
        this.info = info;
        this.batchNo = batchNo;
        this.productionDate = productionDate;
        this.validityDays = validityDays;
        this.expireDate = expireDate;
        this.submitFlag = submitFlag;
    }

    @Override
    public void success(NewResponse response) {
        presenter.submitOrder(info, batchNo, response.data,
                true, productionDate, validityDays,
                expireDate, submitFlag);
    }
}
