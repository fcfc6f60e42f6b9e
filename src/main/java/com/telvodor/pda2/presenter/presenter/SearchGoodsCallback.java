/*
 * Receives the goods the server found for a scanned key that missed the local cache. It stamps
 * each result with that key as its barcode and passes the list to checkGoodsResult.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsResponse;

import app.util.collect.ListUtils;

class SearchGoodsCallback extends BasePresenter.Result<GoodsResponse> {
    final String barcode;
    final GoodsReturnListPresenter presenter;

    SearchGoodsCallback(GoodsReturnListPresenter presenter, String barcode) {
        presenter.super();
        this.presenter=presenter;
        this.barcode = barcode;
    }

    @Override
    public void success(GoodsResponse response) {
        presenter.mView.hideWaitingDialog();
        // An empty or null list skips the tagging but is still passed to checkGoodsResult
        // unchanged.
        if (ListUtils.isNotEmpty(response.data)) {
            for (Goods g : response.data) {
                g.barcode = barcode;
            }
        }
        presenter.checkGoodsResult(response.data);

    }
}
