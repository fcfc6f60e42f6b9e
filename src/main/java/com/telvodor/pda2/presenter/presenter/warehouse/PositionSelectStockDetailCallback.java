/*
 * Handles a stock-detail reply on the position-select screen. After the loading view is hidden, no
 * stocks gives a toast, exactly one goes to afterSearchedOneGoods, and several open a goods pick
 * dialog.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StockDetailResponse;
import com.telvodor.pda2.library.view.IPositionSelectView;

import app.util.collect.ListUtils;

class PositionSelectStockDetailCallback extends BasePresenter2<IPositionSelectView>.PresenterCallback<StockDetailResponse> {
    final PositionSelectPresenter owner;

    PositionSelectStockDetailCallback(PositionSelectPresenter owner) {
        // PresenterCallback is an inner class of BasePresenter2, so this qualified super call
        // binds the callback to the owner presenter.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void handleSuccess(StockDetailResponse stockDetailResponse) {
        owner.mView.showLoadingView(false);
        if(stockDetailResponse.data == null || ListUtils.isEmpty(stockDetailResponse.data.stocks)){
            owner.mView.toast(owner.getString(R.string.goods_f_inquire_no_such_goods));
        } else if(stockDetailResponse.data.stocks.size() == 1){
            owner.afterSearchedOneGoods(stockDetailResponse.data.stocks.get(0));
        } else {
            owner.mView.popGoodsSelectDialog(stockDetailResponse.data.stocks);
        }
    }
}
