/*
 * Finishes a check submission of the whole list: on success it hides the loading view, shows the
 * submit-succeeded toast and closes the page through the presenter's view.
 */
package com.telvodor.pda2.transaction.stall.claimGoods.list;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.view.StallClaimGoodsView;

/**
 * 提交核对
 */
public final class CommitStallCheckCallback extends BasePresenter2<StallClaimGoodsView>.PresenterCallback<DataResponse<String>> {

    private final StallClaimGoodsPresenter presenter;


    CommitStallCheckCallback(StallClaimGoodsPresenter presenter) {
        // The qualified super call binds this inner callback to the presenter as its enclosing
        // instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<String> response) {
        StallClaimGoodsPresenter.viewOf(presenter).showLoadingView(false);
        StallClaimGoodsPresenter.viewOf(presenter).toast(presenter.getString(R.string.p_submit_succeed));
        StallClaimGoodsPresenter.viewOf(presenter).endSelf(); // 关闭 档口拿货页面
    }
}
