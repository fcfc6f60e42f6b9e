/*
 * Receives the stock lookup started by a barcode scan and routes the result. No stock rows gives a
 * not-found toast, and exactly one row goes straight to afterSearchedOneGoods. Several rows open a
 * selection dialog so the user can pick one.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.view.IBaseTransferView;

import app.util.collect.ListUtils;

class StockSearchCallback extends BasePresenter2<IBaseTransferView>.PresenterCallback<StockDetailResponse> {
    final SpecTransferPresenter presenter;

    StockSearchCallback(SpecTransferPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(StockDetailResponse stockDetailResponse) {
        // Loading is hidden first, so every branch below, including the not-found return, leaves
        // the indicator off.
        presenter.mView.showLoadingView(false);
        if (stockDetailResponse.data == null || ListUtils.isEmpty(stockDetailResponse.data.stocks)) {
            presenter.mView.toast(presenter.getString(R.string.goods_f_inquire_no_such_goods));
            return;
        }

        if (stockDetailResponse.data.stocks.size() == 1) {
            presenter.afterSearchedOneGoods(stockDetailResponse.data.stocks.get(0));
        } else {
            presenter.mView.popGoodsSelectDialog(stockDetailResponse.data.stocks);
        }
    }
}
