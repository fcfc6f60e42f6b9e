/*
 * Handles the reply to one scanned code sent for checking straight away: it hides the loading
 * view, then hands the same goods object to the presenter, which puts it at the top of the list
 * with a count of one.
 */
package com.telvodor.pda2.transaction.stall.claimGoods.list;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.UniqueCodeGoods;
import com.telvodor.pda2.library.view.StallClaimGoodsView;

/**
 * 核对--提交回调
 */
public final class CheckGoodsCallback extends BasePresenter2<StallClaimGoodsView>.PresenterCallback<DataResponse<String>> {

    private final StallClaimGoodsPresenter presenter;
    private final UniqueCodeGoods goods;


    CheckGoodsCallback(StallClaimGoodsPresenter presenter, UniqueCodeGoods goods) {
        // The qualified super call makes the presenter the enclosing instance of the inner
        // PresenterCallback class.
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
    }

    @Override
    public void handleSuccess(DataResponse<String> response) {
        StallClaimGoodsPresenter.viewOf(presenter).showLoadingView(false);
        presenter.addUniqueCodeToList(goods);// 添加商品到已拿商品清单中
    }
}
