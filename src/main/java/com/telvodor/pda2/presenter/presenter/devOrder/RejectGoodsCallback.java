/*
 * After a successful reject, marks the given goods as rejected, skips the current goods and
 * refreshes the position view, in that order.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IBatchPickingSeparateDevView;

import java.util.List;

class RejectGoodsCallback extends BasePresenter2<IBatchPickingSeparateDevView>.PresenterCallback<Response> {
    private final BatchPickingSeparateDevPresenter2 presenter;
    private final List list;

    RejectGoodsCallback(BatchPickingSeparateDevPresenter2 presenter, List list) {
        presenter.super();
        this.presenter = presenter;
        this.list = list;
    }

    @Override
    public void handleSuccess(Response response) {
        presenter.mView.showLoadingView(false);
        presenter.mView.toast3(response.message, 0);
        // Goods are marked before skipping, so the skip runs on the updated state.
        presenter.markAllGoodsRejected(list);
        presenter.skipCurGoods();
        presenter.mView.refreshPositionView(true);
    }
}
