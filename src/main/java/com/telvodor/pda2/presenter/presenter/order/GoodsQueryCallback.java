/*
 * Receives the result of the query sent by BackPickingPresenter.searchGoodsInfo and, after hiding
 * the waiting dialog, passes its data to checkGoodsResult.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.GoodsResponse;

class GoodsQueryCallback extends BasePresenter.Result<GoodsResponse> {

    final BackPickingPresenter presenter;

    GoodsQueryCallback(BackPickingPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void success(GoodsResponse response) {
        presenter.mView.hideWaitingDialog();
        presenter.checkGoodsResult(response.data);
    }
}
