/*
 * Handles the reply to the stock query for a scanned source position. It hides the wait dialog and
 * stores the goods into GoodsAllocatePresenter.mStockList. An empty result sounds an error and
 * falls back to an empty list. The list is then shown with each row's pd_num prefilled.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.PositionGoodsStockResponse;
import com.telvodor.pda2.library.Constants;

import app.util.collect.ListUtils;

import java.util.ArrayList;

import java8.util.stream.StreamSupport;

class PositionStockCallback extends BasePresenter.Result<PositionGoodsStockResponse> {
    final GoodsAllocatePresenter outer;

    PositionStockCallback(GoodsAllocatePresenter outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void success(PositionGoodsStockResponse data) {
        outer.mView.hideWaitingDialog();
        outer.mStockList = data.data.goods_info;
        if (ListUtils.isEmpty(outer.mStockList)) {
            outer.mView.playSound(Constants.SOUND_ERROR);
            outer.mView.toast(outer.getString(R.string.goods_allocate_f_this_position_has_no_goods), true);
            outer.mView.refreshView(1, false);
            outer.mView.refreshMenu();
            outer.mStockList = new ArrayList<>();
        } else {
            outer.mView.refreshView(1, true);
        }
        // Rows whose stock_num is not "0" get pd_num = stock_num, so stock_num "5" makes the row
        // transfer 5. Rows with stock_num "0" keep their existing pd_num.
        StreamSupport.stream(outer.mStockList).forEach(detailStock -> {
            if (!"0".equals(detailStock.stock_num)) {
                detailStock.pd_num = detailStock.stock_num;
            }
        });
        outer.mView.refreshView(0, 2);
        outer.mView.setListData(outer.mStockList);
    }
}
