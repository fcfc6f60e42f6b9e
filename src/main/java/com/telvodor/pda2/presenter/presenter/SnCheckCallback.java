/*
 * Completes a serial check started by addSn. On success the target goods gains one unit and the
 * scanned serial; nothing is counted on failure.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SnCheckResponse;

class SnCheckCallback extends BasePresenter.Result<SnCheckResponse> {

    final BatchPurchaseStockinSubmitPresenter outer;
    final Goods goods;
    final Goods scanGoods;

    SnCheckCallback(BatchPurchaseStockinSubmitPresenter outer, Goods goods, Goods scanGoods) {
        outer.super();
        this.outer = outer;
        this.goods = goods;
        this.scanGoods = scanGoods;
    }


    @Override
    public void success(SnCheckResponse response) {
        outer.mView.hideWaitingDialog();
        // This is the only place an SN-enabled goods' count grows, keeping num equal to the size
        // of sn_list.
        goods.addNum("1");
        goods.sn_list.add(scanGoods.sn);
        outer.mView.refreshList(goods);
    }
}
