/*
 * Handles the reply to a barcode stock query from PositionCheckPresenter.searchGoods: missing data
 * or an empty stock list shows a not-found toast, one goods item continues through
 * afterSearchedOneGoods to a position lookup, and several open a goods selection dialog.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.view.IPositionCheckView;

import app.util.collect.ListUtils;

class StockDetailCallback extends BasePresenter2<IPositionCheckView>.PresenterCallback<StockDetailResponse> {
    private final PositionCheckPresenter presenter;

    StockDetailCallback(PositionCheckPresenter positionCheckPresenter) {
        positionCheckPresenter.super();
        this.presenter = positionCheckPresenter;
    }

    @Override
    public void handleSuccess(StockDetailResponse rsp) {
        presenter.mView.showLoadingView(false);
        // Covers both a missing data object and an empty stock list.
        if (rsp.data == null || ListUtils.isEmpty(rsp.data.stocks)) {
            presenter.mView.toast(presenter.getString(R.string.goods_f_inquire_no_such_goods));
        } else {
            if (rsp.data.stocks.size() == 1) {
                presenter.afterSearchedOneGoods(rsp.data.stocks.get(0));
            } else {
                presenter.mView.popGoodsSelectDialog(rsp.data.stocks);
            }

        }
    }
}
