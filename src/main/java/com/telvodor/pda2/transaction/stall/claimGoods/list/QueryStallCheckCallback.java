/*
 * Receives the lookup result for a code scanned in check mode. It hides the loading view and
 * passes the response to the presenter's shared result handler, which makes the duplicate,
 * supplier and add-or-submit decisions.
 */
package com.telvodor.pda2.transaction.stall.claimGoods.list;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.UniqueCodeGoods;
import com.telvodor.pda2.library.view.StallClaimGoodsView;

/**
 * 查询核对
 */
public final class QueryStallCheckCallback extends BasePresenter2<StallClaimGoodsView>.PresenterCallback<DataResponse<UniqueCodeGoods>> {

    private final StallClaimGoodsPresenter presenter;

    QueryStallCheckCallback(StallClaimGoodsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<UniqueCodeGoods> response) {
        StallClaimGoodsPresenter.viewOf(presenter).showLoadingView(false);
        presenter.queryGoodsResult(response);
    }
}
