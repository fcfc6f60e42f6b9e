/*
 * Handles a goods query reply for GoodsDistributePresenter: it hides the loading view, toasts a
 * lookup failure when no goods come back, and otherwise passes the list to checkGoodsResult.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.view.IGoodsDistributeView;

import app.util.collect.ListUtils;

class GoodsDistributeGoodsQueryCallback extends BasePresenter2<IGoodsDistributeView>.PresenterCallback<GoodsResponse> {

    final GoodsDistributePresenter outer;

    GoodsDistributeGoodsQueryCallback(GoodsDistributePresenter presenter) {
        presenter.super();
        outer = presenter;
    }


    @Override
    public void handleSuccess(GoodsResponse result) {
        outer.mView.showLoadingView(false);
        // Returning early keeps checkGoodsResult from receiving an empty list.
        if (ListUtils.isEmpty(result.data)) {
            outer.mView.toast(outer.getString(R.string.goods_f_failed_to_query_goods_info));
            return;
        }
        outer.checkGoodsResult(result.data);
    }

}
