/*
 * Handles a goods search reply for SortingGoodsReturnPresenter, keyed on the search text captured
 * at construction. An empty search replaces the presenter's mGoodsList with the returned
 * stock_positon_list; any other search hands that list to checkGoodsResult instead.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.GoodsResponse;

class SortingGoodsReturnGoodsSearchCallback extends BasePresenter.Result<GoodsResponse> {
    final SortingGoodsReturnPresenter owner;
    final String search;

    SortingGoodsReturnGoodsSearchCallback(SortingGoodsReturnPresenter owner, String search) {
        owner.super();
        this.owner = owner;
        this.search = search;
    }

    @Override
    public void success(GoodsResponse result) {
        owner.mView.hideWaitingDialog();
        // search must be non-null, since equals is called on it.
        if (search.equals("")) {
            owner.mGoodsList = result.stock_positon_list;
        } else {
            owner.checkGoodsResult(result.stock_positon_list);
        }
    }
}
