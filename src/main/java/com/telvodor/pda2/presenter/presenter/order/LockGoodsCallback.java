/*
 * Applies a successful lock from BackPickingPresenter.lockGoods to the row it was sent for.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Response;

class LockGoodsCallback extends BasePresenter.Result<Response> {

    final BackPickingPresenter presenter;
    final Goods goods;

    LockGoodsCallback(BackPickingPresenter presenter, Goods goods) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
    }

    @Override
    public void success(Response response) {
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(response.message);
        // The row now holds check_num as its locked count and is marked with cur_box_no 1, which
        // lockGoods and onBackPressed read.
        goods.num = goods.check_num;
        goods.cur_box_no = 1;

        presenter.mView.refreshList(goods);
    }
}
