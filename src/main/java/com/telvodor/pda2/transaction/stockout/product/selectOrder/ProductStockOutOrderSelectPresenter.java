/*
 * Drives the stock-out order selection screen: initWithData loads all orders, a scan or typed text
 * filters them, and a chosen row is checked before moving on. sourceOrderList holds the last
 * loaded orders and showOrderList the rows on screen; OrderListCallback writes both, and
 * searchContent only rebuilds showOrderList. Row positions from the view index showOrderList, so
 * the same list object is cleared and refilled, never replaced.
 */
package com.telvodor.pda2.transaction.stockout.product.selectOrder;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StockOutProductOrder;
import com.telvodor.pda2.library.view.ProductStockOutOrderSelectView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class ProductStockOutOrderSelectPresenter extends BasePresenter2<ProductStockOutOrderSelectView> {

  /**
   * Null until the first successful load; until then searchContent returns without changing the
   * screen.
   */
  List<StockOutProductOrder> sourceOrderList;
  List<StockOutProductOrder> showOrderList;

  public ProductStockOutOrderSelectPresenter(final ProductStockOutOrderSelectView view) {
    super(view);
    showOrderList = new ArrayList<>();
  }

  ProductStockOutOrderSelectView getOrderSelectView() {
    return mView;
  }

  private void queryAllOrder() {
    mView.showLoadingView(true);
    mRepository.queryStockoutProcesses(new OrderListCallback(this));
  }

  @Override
  public void initWithData(final Bundle bundle) {
    super.initWithData(bundle);
    //查询所有order
    queryAllOrder();
  }

  @Override
  public void onScanBarcode(final String barcode) {
    super.onScanBarcode(barcode);
    if (barcode == null) {
      return;
    }
    // The scanned code is shown in the search box and then used as the filter, as if typed.
    mView.setSearchContent(barcode);
    searchContent(barcode);
  }

  public final void searchContent(String searchContent) {
    if (sourceOrderList == null) {
      return;
    }

    List<StockOutProductOrder> filteredList = sourceOrderList;
    // Empty text shows every source order. For example, "P01" keeps only orders whose process_no,
    // out_warehouse_name or producer_name is exactly "P01".
    if (!searchContent.isEmpty()) {
      filteredList = sourceOrderList.stream().filter(
          order -> search(order, searchContent)
      ).collect(Collectors.toList());
    }
    showOrderList.clear();
    if (!filteredList.isEmpty()) {
      showOrderList.addAll(filteredList);
    }
    mView.refreshList(showOrderList);
  }

  private boolean search(StockOutProductOrder order, String searchContent) {
    boolean result = false;
    // Intrinsics.areEqual is null-safe equality, so matching is exact and case-sensitive; partial
    // text never matches.
    if (Intrinsics.areEqual(order.process_no, searchContent)) {
      result = true;
    } else if (Intrinsics.areEqual(order.out_warehouse_name, searchContent)) {
      result = true;
    } else if (Intrinsics.areEqual(order.producer_name, searchContent)) {
      result = true;
    }
    return result;
  }

  public final void stockOutProductOrderCheck(final int position) {
    // position must come from the list as currently shown, since after a filter it differs from
    // the index in sourceOrderList.
    StockOutProductOrder order = showOrderList.get(position);
    mView.showLoadingView(true);
    mRepository.checkStockoutProcess(order.process_id, order.process_no, new OrderCheckCallback(this));
  }
}
