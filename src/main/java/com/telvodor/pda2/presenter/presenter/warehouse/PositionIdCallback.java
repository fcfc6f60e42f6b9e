/*
 * Finishes a scan that waited for its position id: it stores the returned id, marks positionNo as
 * resolved, and then counts the held goods.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.view.IGoodsCountView;

class PositionIdCallback extends BasePresenter2<IGoodsCountView>.PresenterCallback<NewResponse> {

    final GoodsCountNPresenter outer;
    final Goods goods;

    PositionIdCallback(GoodsCountNPresenter outer, Goods goods) {
        outer.super();
        this.outer = outer;
        this.goods = goods;
    }

    @Override
    public void handleSuccess(NewResponse response) {
        outer.mView.showLoadingView(false);

        outer.positionId = response.data;
        // Later scans at this position now skip the id query.
        outer.lastPositionNo = outer.positionNo;
        outer.refreshGoodsData(goods);
    }

}
