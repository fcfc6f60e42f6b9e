/*
 * Receives the lookup result for a code scanned in pick mode. Apart from the query that produced
 * it, it acts like the check-mode lookup callback: it hides the loading view and passes the
 * response to the presenter's shared result handler.
 */
package com.telvodor.pda2.transaction.stall.claimGoods.list;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.UniqueCodeGoods;
import com.telvodor.pda2.library.view.StallClaimGoodsView;

/**
 * 拿货查询
 */
public final class QueryStallPickCallback extends BasePresenter2<StallClaimGoodsView>.PresenterCallback<DataResponse<UniqueCodeGoods>> {

    private final StallClaimGoodsPresenter presenter;

    QueryStallPickCallback(StallClaimGoodsPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<UniqueCodeGoods> response) {
        StallClaimGoodsPresenter.viewOf(presenter).showLoadingView(false);
        presenter.queryGoodsResult(response);

    }
}
