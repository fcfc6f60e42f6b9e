/*
 * Receives the full list of stock-out orders and stores it in the presenter's package-private
 * fields: the unfiltered source list and the displayed list, which is then handed to the view.
 */
package com.telvodor.pda2.transaction.stockout.product.selectOrder;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.StockOutProductOrder;
import com.telvodor.pda2.library.view.ProductStockOutOrderSelectView;

import java.util.ArrayList;

public final class OrderListCallback extends
    BasePresenter2<ProductStockOutOrderSelectView>.PresenterCallback<DataResponse<ArrayList<StockOutProductOrder>>> {

  private final ProductStockOutOrderSelectPresenter presenter;

  OrderListCallback(ProductStockOutOrderSelectPresenter presenter) {
    presenter.super();
    this.presenter = presenter;
  }

  @Override
  public void handleSuccess(DataResponse<ArrayList<StockOutProductOrder>> response) {
    presenter.getOrderSelectView().showLoadingView(false);
    // Cleared first so a null response ends with an empty list shown, while sourceOrderList keeps
    // its earlier value.
    presenter.showOrderList.clear();
    if(response != null && response.data != null ) {
      // sourceOrderList takes the response list itself, while showOrderList gets a copy, so later
      // filtering can clear it without emptying the source.
      presenter.sourceOrderList = response.data;
      presenter.showOrderList.addAll(response.data);
    }
    presenter.getOrderSelectView().refreshList(presenter.showOrderList);
  }
}
