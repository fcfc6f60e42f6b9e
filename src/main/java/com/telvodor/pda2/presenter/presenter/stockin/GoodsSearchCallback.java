/*
 * Completes a goods lookup for BoxCodeInSubmitPresenter: it hides the waiting dialog, stamps the
 * scanned barcode on each returned goods, and passes the list to checkGoodsResult.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsResponse;

import app.util.collect.ListUtils;

class GoodsSearchCallback extends BasePresenter.Result<GoodsResponse> {
    final BoxCodeInSubmitPresenter presenter;
    final String barcode;

    GoodsSearchCallback(BoxCodeInSubmitPresenter presenter, String barcode) {
        presenter.super();
        this.presenter = presenter;
        this.barcode = barcode;
    }

    @Override
    public void success(GoodsResponse response) {
        presenter.mView.hideWaitingDialog();
        // A list that ListUtils reports as empty is passed on unchanged.
        if (ListUtils.isNotEmpty(response.data)) {
            for (Goods goods : response.data
            ) {
                goods.barcode = barcode;
            }
        }
        presenter.checkGoodsResult(response.data);
    }
}
