/*
 * Receives the remote lookup for a barcode with no local match. It stamps the scanned barcode on
 * each returned goods, so setGoodsBarcode can later copy it into mGoodsList, then hands the list
 * to checkGoodsResult, which shows a toast, checks a single goods or offers a chooser.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsResponse;

import app.util.collect.ListUtils;

class GoodsSearchCallback extends BasePresenter.Result<GoodsResponse> {

    final BatchExamPresenter2 outer;

    final String barcode;

    GoodsSearchCallback(BatchExamPresenter2 presenter, String scannedBarcode) {
        presenter.super();
        outer = presenter;
        barcode = scannedBarcode;
    }

    @Override
    public void success(GoodsResponse goodsResponse) {
        outer.mView.hideWaitingDialog();
        if (ListUtils.isNotEmpty(goodsResponse.data)) {
            for (Goods goods1 : goodsResponse.data) {
                goods1.barcode = barcode;
            }
        }
        outer.checkGoodsResult(goodsResponse.data);
    }

}
