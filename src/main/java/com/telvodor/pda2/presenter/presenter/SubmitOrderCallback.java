package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.OtherStockInResponse;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

/**
 * Handles a successful submit: fetches a new outer number for the next order, clears the goods and
 * closes the screen.
 */
class SubmitOrderCallback extends BasePresenter.Result<OtherStockInResponse> {
    final OtherStockinSubmitPresenter presenter;
    final StockinInfo info;

    SubmitOrderCallback(OtherStockinSubmitPresenter presenter, StockinInfo info) {
        presenter.super();
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public void success(OtherStockInResponse response) {

        DCDBHelper.getInstants(presenter.mView.getSelf()).addOp("2");
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(response.message);
        presenter.refreshOuterNO();

        // info.goods_list now holds the sent copies and tmpGoodsList the originals, so both are
        // cleared.
        info.goods_list.clear();
        presenter.tmpGoodsList.clear();
        presenter.mView.endSelf();
    }
}
