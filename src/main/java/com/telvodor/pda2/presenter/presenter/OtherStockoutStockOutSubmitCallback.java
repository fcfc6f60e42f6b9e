/*
 * After a stock-out is submitted, stores the returned id, refreshes the outer number, marks the
 * goods checked and opens the serial-number screen for them.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.NewResponse;

class OtherStockoutStockOutSubmitCallback extends BasePresenter.Result<NewResponse> {
    final OtherStockoutPresenter presenter;
    final Goods goods;

    OtherStockoutStockOutSubmitCallback(OtherStockoutPresenter presenter, Goods goods) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
    }

    @Override
    public void success(NewResponse response) {
        presenter.mView.hideWaitingDialog();
        // response.data must be integer text; anything else throws NumberFormatException here,
        // before the goods are marked.
        presenter.mStockOutId = Integer.parseInt(response.data);
        presenter.refreshOuterNO();
        //选出商品跳往序列号界面
        goods.checked = true;
        // goods.checked is set first, so goAddSnFragment receives the goods already marked.
        presenter.goAddSnFragment(goods);

    }
}
