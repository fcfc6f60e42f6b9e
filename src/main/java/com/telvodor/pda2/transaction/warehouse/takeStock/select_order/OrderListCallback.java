/*
 * Handles the order-list reply of TakeStockOrderSelectPresenter.queryAllOrder: it hides the
 * loading view, replaces the presenter's shown orders with the returned ones and hands them to the
 * view.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.select_order;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.PdOrder;
import com.telvodor.pda2.library.view.TakeStockOrderSelectView;

import java.util.ArrayList;

final class OrderListCallback extends BasePresenter2<TakeStockOrderSelectView>.PresenterCallback<DataResponse<ArrayList<PdOrder>>> {
    final TakeStockOrderSelectPresenter presenter;

    OrderListCallback(TakeStockOrderSelectPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<ArrayList<PdOrder>> data) {
        TakeStockOrderSelectPresenter.getViewOf(presenter).showLoadingView(false);
        // Cleared before the null checks, so a reply with no data leaves an empty list on screen
        // while sourceOrderList keeps its earlier value.
        presenter.showOrderList.clear();
        if (data != null) {
            ArrayList<PdOrder> list = data.data;
            if (list != null) {
                presenter.sourceOrderList = list;
                presenter.showOrderList.addAll(list);
            }
        }
        TakeStockOrderSelectPresenter.getViewOf(presenter).refreshList(presenter.showOrderList);
    }
}
