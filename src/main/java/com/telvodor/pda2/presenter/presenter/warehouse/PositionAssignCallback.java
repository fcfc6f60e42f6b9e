/*
 * Finishes a scan that had to wait for a position lookup. The returned id becomes positionId, and
 * lastPositionNo is set to the looked-up number so the next scan at that position skips the
 * lookup. The held goods are then added.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.NewResponse;
import com.telvodor.pda2.library.view.IGoodsCountStepSubmitView;

class PositionAssignCallback extends BasePresenter2<IGoodsCountStepSubmitView>.PresenterCallback<NewResponse> {
    final GoodsCountStepSubmitPresenter presenter;
    final Goods goods;

    PositionAssignCallback(GoodsCountStepSubmitPresenter presenter, Goods goods) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
    }

    @Override
    public void handleSuccess(NewResponse result) {
        presenter.mView.showLoadingView(false);
        presenter.positionId = result.data;
        presenter.lastPositionNo = presenter.positionNo;
        presenter.refreshGoodsData(goods);
    }
}
