/*
 * Handles the odd-check goods query for the given OddCheckGoodsPresenter. On success it hides
 * loading, swaps the raw list's contents for the server data, rebuilds the grouped list and
 * refreshes the view.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.view.IOddCheckGoodsView;

class OddCheckListCallback extends BasePresenter2<IOddCheckGoodsView>.PresenterCallback<GoodsResponse> {
    final OddCheckGoodsPresenter presenter;
    OddCheckListCallback(OddCheckGoodsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }
    @Override
    public void handleSuccess(GoodsResponse goodsResponse) {
        presenter.mView.showLoadingView(false);
        // clear and addAll keep the same list object the presenter already holds.
        presenter.mGoodsList.clear();
        presenter.mGoodsList.addAll(goodsResponse.data);
        presenter.initShowList();
        presenter.mView.refreshListView();
    }
}
