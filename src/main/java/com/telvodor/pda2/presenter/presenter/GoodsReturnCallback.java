/*
 * Handles a successful goods-return submit for SortingGoodsReturnPresenter. It hides the waiting
 * dialog, shows the server message, clears the owner's goods list and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Response;

class GoodsReturnCallback extends BasePresenter.Result<Response> {
    final SortingGoodsReturnPresenter owner;

    GoodsReturnCallback(SortingGoodsReturnPresenter owner) {
        // The qualified super call binds this Result to its owning presenter instance.
        owner.super();
        this.owner = owner;
    }

    @Override public void success(Response result) {
        owner.mView.hideWaitingDialog();
        owner.mView.toast(result.message);
        owner.mGoodsList.clear();
        owner.mView.endSelf();
    }
}
