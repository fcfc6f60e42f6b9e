/*
 * Removes one released row after BackPickingPresenter.releaseOneGoods succeeds.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Response;

class ReleaseOneGoodsCallback extends BasePresenter.Result<Response> {

    final BackPickingPresenter presenter;
    final int position;

    ReleaseOneGoodsCallback(BackPickingPresenter presenter, int position) {
        presenter.super();
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void success(Response response) {
        presenter.mView.hideWaitingDialog();
        presenter.mView.toast(response.message);
        // The index is the position captured when the request was sent, and the list is refreshed
        // with null rather than with one row.
        presenter.mGoodsList.remove(position);
        presenter.mView.refreshList(null);
    }
}
