/*
 * Loads the lines of an existing purchase-return stockout into PurchaseStockoutPresenter2. Each
 * returned line is reset to quantity "0" and tied to the document's provider, then appended to
 * mGoodsList and bound to the view.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PurchaseStockOutResponse;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

class StockoutListCallback extends BasePresenter.Result<PurchaseStockOutResponse> {
    final PurchaseStockoutPresenter2 outer;

    StockoutListCallback(PurchaseStockoutPresenter2 presenter) {
        presenter.super();
        this.outer = presenter;
    }

    @Override
    public void success(PurchaseStockOutResponse response) {
        outer.mView.hideWaitingDialog();

        // With no data the list is left as it was; the waiting dialog is already closed.
        if (response.data == null || response.data.isEmpty()) {
            return;
        }

        List<Goods> list = StreamSupport.stream(response.data).map(goods -> prepareGoods(goods)).toList();
        outer.mGoodsList.addAll(list);
        outer.mView.setListData(outer.mGoodsList);
    }

    private Goods resetGoodsToProvider(Goods goods) {
        // Starting at "0" means lines not yet scanned are left out of the request built by
        // submitPart.
        goods.num = "0";
        if (goods.getProvider_list() == null){
            goods.setProvider_list(new ArrayList<>());
        }
        goods.getProvider_list().clear();
        goods.getProvider_list().add(this.outer.infos.provider);
        return goods;
    }

    public Goods prepareGoods(Goods goods) {
        resetGoodsToProvider(goods);
        return goods;
    }
}
