/*
 * Handles the reply to a pick submission, whose data lists unique codes the server reports in an
 * error state. A null or empty list counts as success, so a toast is shown and the page closes.
 * Otherwise the presenter flags those codes and asks whether to delete them, and the page stays
 * open.
 */
package com.telvodor.pda2.transaction.stall.claimGoods.list;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.ErrorUniqueCode;
import com.telvodor.pda2.library.view.StallClaimGoodsView;

import java.util.ArrayList;

/**
 * 提交拿货
 */
public final class CommitStallPickCallback extends BasePresenter2<StallClaimGoodsView>.PresenterCallback<DataResponse<ArrayList<ErrorUniqueCode>>> {

    private final StallClaimGoodsPresenter presenter;


    CommitStallPickCallback(StallClaimGoodsPresenter presenter) {
        // The qualified super call binds this inner callback to the presenter as its enclosing
        // instance.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<ArrayList<ErrorUniqueCode>> response) {
        StallClaimGoodsPresenter.viewOf(presenter).showLoadingView(false);
        ArrayList<ErrorUniqueCode> errorCodes = response.data;
        if (errorCodes != null) {
            if (!errorCodes.isEmpty()) {
                // No toast and no close on this branch; the loading view was already hidden above,
                // before the delete prompt appears.
                presenter.processErrorStatusUniqueCode(errorCodes);
            } else {
                StallClaimGoodsPresenter.viewOf(presenter).toast(presenter.getString(R.string.p_submit_succeed));
                StallClaimGoodsPresenter.viewOf(presenter).endSelf(); // 关闭 档口拿货页面
            }
        } else {
            StallClaimGoodsPresenter.viewOf(presenter).toast(presenter.getString(R.string.p_submit_succeed));
            StallClaimGoodsPresenter.viewOf(presenter).endSelf(); // 关闭 档口拿货页面
        }
    }
}
