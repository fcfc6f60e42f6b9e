/*
 * Receives the goods lookup for a scanned barcode on step two. It tags each returned goods with
 * that barcode and always passes the list on to checkGoodsResult.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsResponse;

import app.util.collect.ListUtils;

class StepTwoGoodsSearchCallback extends BasePresenter.Result<GoodsResponse> {
    final StepTwoPresenter outer;
    final String barcode;

    StepTwoGoodsSearchCallback(StepTwoPresenter outer, String barcode) {
        outer.super();
        this.outer = outer;
        this.barcode = barcode;
    }

    @Override
    public void success(GoodsResponse response) {
        outer.mView.hideWaitingDialog();
        // Each result is stamped with the scanned barcode.
        if (ListUtils.isNotEmpty(response.data)) {
            for (Goods g : response.data) {
                g.barcode = barcode;
            }
        }
        // This also runs when data is empty or null, so checkGoodsResult must cope with that case.
        outer.checkGoodsResult(response.data);
    }
}
