/*
 * Receives a loaded stock count order and makes it the presenter's working data. The order and its
 * detail lines are stored on the presenter, and every line is tagged with the order's pd_id. Any
 * line without a count is given "0". Then the bottom totals are computed and the list is shown.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.singleGoods;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PdOrder;
import com.telvodor.pda2.library.view.SingleGoodsTakeStockView;

import java.util.Iterator;
import java.util.List;

public final class LoadOrderCallback extends BasePresenter2<SingleGoodsTakeStockView>.PresenterCallback<DataResponse<PdOrder>> {
    final SingleGoodsTakeStockPresenter presenter;

    LoadOrderCallback(SingleGoodsTakeStockPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<PdOrder> dataResponse) {
        presenter.getMView().showLoadingView(false);
        if (dataResponse != null) {
            PdOrder pdOrder = (PdOrder) dataResponse.data;
            if (pdOrder != null) {
                presenter.currentOrder = pdOrder;
                presenter.goodsList = pdOrder.detail_list;
                Iterable it = presenter.goodsList;
                if (it != null) {
                    Iterator iterator = it.iterator();

                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        Goods goods = (Goods) element;
                        // The SN insert call reads pd_id from the list line, so every line needs
                        // the order id.
                        goods.pd_id = pdOrder.pd_id;
                        String item = goods.input_num;
                        boolean inputNumEmpty = false;
                        // Null or empty counts become "0" because the totals and row colours parse
                        // input_num with new BigDecimal, which fails on both.
                        if (item != null && item.length() != 0) {
                            inputNumEmpty = false;
                        } else {
                            inputNumEmpty = true;
                        }

                        if (inputNumEmpty) {
                            goods.input_num = "0";
                        }
                    }
                }

                // Runs only after the loop, so every count can be parsed.
                presenter.computeBottomNum();
                List list = presenter.goodsList;
                if (list != null) {
                    presenter.getMView().refreshList(list);
                }
            }
        }
    }
}
