/*
 * Handles the goods list for a scanned out position. It records the barcode as scanOutPositionNo,
 * then passes a single result straight to afterSearchedOneGoods or lets the user pick among
 * several through GoodsPickAction. An empty list only toasts; a null response or list does
 * nothing.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.FastAllotView;

import java.util.ArrayList;

public final class GoodsListCallback extends BasePresenter2<FastAllotView>.PresenterCallback<DataResponse<ArrayList<Goods>>> {
    final FastAllotPresenter presenter;
    final String barcode;

    @Override
    public void handleSuccess(DataResponse<ArrayList<Goods>> response) {
        FastAllotPresenter.viewOf(this.presenter).showLoadingView(false);
        // Stored before the result is checked so GoodsPositionCallback can match it against the
        // from positions later.
        this.presenter.scanOutPositionNo = barcode;
        if (response != null) {
            ArrayList<Goods> list = response.data;
            if (list != null) {
                if (list.isEmpty()) {
                    FastAllotPresenter.viewOf(this.presenter).toast("扫描货品在调出仓库无库存，无法调拨");
                    return;
                }

                if (list.size() == 1) {
                    // A single hit skips the picker; with queryGoodsByPosition true,
                    // GoodsPositionCallback takes the from position matching this barcode.
                    this.presenter.afterSearchedOneGoods(list.get(0));
                } else {
                    FastAllotPresenter.viewOf(this.presenter).popScanGoodsSelectDialog(list, new GoodsPickAction(this));
                }
            }
        }


    }

    GoodsListCallback(FastAllotPresenter presenter, String barcode) {
        presenter.super();
        this.presenter = presenter;
        this.barcode = barcode;
    }
}
