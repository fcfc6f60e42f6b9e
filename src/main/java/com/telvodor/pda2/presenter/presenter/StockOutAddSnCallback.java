/*
 * Handles a successful stock-out serial registration from stockOutAddSn. It appends the serial to
 * the row and counts one unit. A row that has just been completed triggers the re-sort, guide and
 * voice refresh, and the finishing submit when every row is done.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutGoodsView;

import java.util.ArrayList;

class StockOutAddSnCallback extends BasePresenter2<IBaseTransferInAndOutGoodsView>.PresenterCallback<Response> {
    final BaseTransferInAndOutGoodsPresenter presenter;
    final Goods goods;
    final Goods scanGoods;

    StockOutAddSnCallback(BaseTransferInAndOutGoodsPresenter presenter, Goods goods, Goods scanGoods) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
        this.scanGoods = scanGoods;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mView.showLoadingView(false);
        if (goods.sn_list == null) {
            goods.sn_list = new ArrayList<>();
        }
        // Unlike the stock-in callback, no position is required here.
        goods.sn_list.add(scanGoods.sn);
        goods.addCheckNum("1");
        presenter.mView.refreshListView();
        if (goods.checkFinished()) {
            presenter.sortByProcessAndPosition(presenter.mGoodsList);
            presenter.setGuidePosition();
            presenter.voiceBroadcast();
            if (presenter.isAllGoodsCheckFinished()) {
                presenter.submitTransfer(true, null, null, true);
            }
        }
    }
}
