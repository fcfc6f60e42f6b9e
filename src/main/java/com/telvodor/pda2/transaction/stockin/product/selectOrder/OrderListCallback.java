/*
 * Receives the stock-in production orders and stores them in the presenter, both as the unfiltered
 * source and as the displayed list, then refreshes the page with the displayed list.
 */
package com.telvodor.pda2.transaction.stockin.product.selectOrder;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.StockInProductOrder;
import com.telvodor.pda2.library.view.ProductStockInOrderSelectView;

import java.util.ArrayList;

public final class OrderListCallback extends BasePresenter2<ProductStockInOrderSelectView>
        .PresenterCallback<DataResponse<ArrayList<StockInProductOrder>>> {

    private final ProductStockInOrderSelectPresenter presenter;

    /*package*/ OrderListCallback(
            ProductStockInOrderSelectPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(
            DataResponse<ArrayList<StockInProductOrder>> response) {
        presenter.getOrderSelectView().showLoadingView(false);
        // Cleared first so that a null answer leaves the page showing no orders rather than the
        // previous ones.
        presenter.showOrderList.clear();
        if (response != null) {
            ArrayList<StockInProductOrder> list = response.data;
            if (list != null) {
                // The source keeps the response's own list instance, while showOrderList gets its
                // elements added. searchContent later filters from the source. A null list leaves
                // the previous source in place.
                presenter.sourceOrderList = list;
                presenter.showOrderList.addAll(list);
            }
        }
        presenter.getOrderSelectView().refreshList(presenter.showOrderList);
    }
}
