/*
 * Handles a goods stock search reply for PositionInventoryPresenter. A null data bean or an empty
 * stocks list shows a "no such goods" toast. A single stock is selected at once through
 * selectGoods, and several open a select dialog with -1 as its first argument.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.view.IPositionInventoryView;

import app.util.collect.ListUtils;

class PositionInventoryGoodsSearchCallback extends BasePresenter2<IPositionInventoryView>.PresenterCallback<StockDetailResponse> {
    final PositionInventoryPresenter mPresenter;

    PositionInventoryGoodsSearchCallback(PositionInventoryPresenter presenter) {
        presenter.super();
        this.mPresenter = presenter;
    }

    @Override
    public void handleSuccess(StockDetailResponse response) {
        //弹出对话框,选择商品
        this.mPresenter.mView.showLoadingView(false);
        StockDetailResponse.StockDetailBean stockDetailBean = response.data;
        // data is null-checked first, so stocks is read only when data exists.
        if (stockDetailBean == null || ListUtils.isEmpty(stockDetailBean.stocks)) {
            this.mPresenter.mView
                    .toast(this.mPresenter.getString(R.string.goods_f_inquire_no_such_goods));
        } else if (response.data.stocks.size() == 1) {
            this.mPresenter.selectGoods(response.data.stocks.get(0));
        } else {
            this.mPresenter.mView.popSelectGoodsDialog(-1,
                    response.data.stocks);
        }
    }
}
