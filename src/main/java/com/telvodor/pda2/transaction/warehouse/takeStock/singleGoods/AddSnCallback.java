/*
 * Handles the server reply after a serial number is inserted for one counted goods line. It hides
 * the loading view, and when the reply carries data it adds one to that line's count. If the line
 * is still in the presenter's list, it redraws that row and the bottom totals, then marks the line
 * as the selected one.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PdSnInsertResult;
import com.telvodor.pda2.library.view.SingleGoodsTakeStockView;

import java.util.List;

public final class AddSnCallback extends BasePresenter2<SingleGoodsTakeStockView>.PresenterCallback<DataResponse<PdSnInsertResult>> {
    final SingleGoodsTakeStockPresenter presenter;
    final Goods goods;

    AddSnCallback(SingleGoodsTakeStockPresenter presenter, Goods goods) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
    }

    @Override
    public void handleSuccess(DataResponse<PdSnInsertResult> dataResponse) {
        presenter.getMView().showLoadingView(false);
        // A null reply or null data leaves the count, the row and the selection unchanged.
        if (dataResponse != null && (PdSnInsertResult) dataResponse.data != null) {
            goods.addInputNum("1");
            List list = presenter.goodsList;
            int index = -1;
            if (list != null) {
                index = list.indexOf(goods);
            }
            if (index >= 0) {
                presenter.getMView().notifyItemChange(index);
                presenter.computeBottomNum();
            }
            presenter.goodsSelectStatus(goods);
        }
    }
}
