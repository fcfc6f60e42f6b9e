/*
 * Receives the flags requested by ReturnGoodsStockoutPresenter.loadFlags. An empty reply opens
 * dialog 13 with a message; otherwise view 1 gets the flags and they are cached as JSON under
 * "af".
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.FlagResponse;

import app.util.collect.ListUtils;

class FlagLoadCallback extends BasePresenter.Result<FlagResponse> {
    final ReturnGoodsStockoutPresenter outer;

    FlagLoadCallback(ReturnGoodsStockoutPresenter presenter) {
        presenter.super();
        outer = presenter;
    }

    @Override
    public void success(FlagResponse response) {
        outer.mView.hideWaitingDialog();
        if (ListUtils.isEmpty(response.data)) {
            outer.mView.popDialog(13, new Object[]{4, outer.getString(R.string.return_goods_stockin_f_maintain_relevant_tag_information)});
        } else {
            outer.mView.refreshView(1, response.data);
            // ReturnGoodsStockoutPresenter.init parses this key with toList when a saved task
            // exists.
            outer.mRepository.putString("af", outer.toJSON(response.data));
        }
    }
}
