/*
 * Drives the production order selection page. It loads all stock-in orders whenever the page
 * resumes, filters them by typed or scanned text, and checks the chosen order before moving on.
 * Results come back through OrderListCallback and OrderCheckCallback, which write this presenter's
 * lists and update the view. showOrderList is the single list instance handed to the view on every
 * refresh.
 */
package com.telvodor.pda2.transaction.stockin.product.selectOrder;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StockInProductOrder;
import com.telvodor.pda2.library.view.ProductStockInOrderSelectView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// 产品生产订单选择订单页
public final class ProductStockInOrderSelectPresenter
        extends BasePresenter2<ProductStockInOrderSelectView> {

    public ProductStockInOrderSelectPresenter(
            final ProductStockInOrderSelectView view) {
        super(view);
    }

    /**
     * Unfiltered orders from the last load. It is null until an answer with data arrives, and it
     * is package-visible so OrderListCallback can replace it.
     */
    List<StockInProductOrder> sourceOrderList;
    List<StockInProductOrder> showOrderList;

    {
        // Created once and only ever cleared and refilled, so the view always receives the same
        // instance.
        showOrderList = new ArrayList<>();
    }

    // 供同包内的回调访问页面
    ProductStockInOrderSelectView getOrderSelectView() {
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the full order list on every resume, so coming back to this page shows fresh
        // data.
        queryAllOrder();
    }

    private void queryAllOrder() {
        mView.showLoadingView(true);
        mRepository.queryStockinProcesses(new OrderListCallback(this));
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        if (barcode != null) {
            // The scanned code is put into the search field and then used as the search text.
            mView.setSearchContent(barcode);
            searchContent(barcode);
        }
    }

    /**
     * 根据搜索内容过滤列表数据
     */
    public void searchContent(String searchContent) {
        List<StockInProductOrder> sourceList = sourceOrderList;
        // Before the first load there is nothing to filter, so the view is left as it is.
        if (sourceList == null) {
            return;
        }
        // searchContent must be non-null. Empty text shows every source order. Otherwise an order
        // matches only if its order number, warehouse name or producer name equals the text
        // exactly, so W1 matches a warehouse named W1 but not one named W10.
        if (searchContent.length() != 0) {
            Collection<StockInProductOrder> matched = new ArrayList<>();
            for (StockInProductOrder stockInProductOrder : sourceList) {
                if (Intrinsics.areEqual(stockInProductOrder.process_no, searchContent)
                        || Intrinsics.areEqual(
                        stockInProductOrder.in_warehouse_name, searchContent)
                        || Intrinsics.areEqual(stockInProductOrder.producer_name,
                                        searchContent
                        )) {
                    matched.add(stockInProductOrder);
                }
            }
            sourceList = kotlin.collections.CollectionsKt.toMutableList(matched);
        }
        showOrderList.clear();
        if (!sourceList.isEmpty()) {
            showOrderList.addAll(sourceList);
        }
        mView.refreshList(showOrderList);
    }

    /**
     * 产品生产订单检查以及并条件进入下一个界面
     */
    public void stockInProductOrderCheck(int position) {
        // position indexes the displayed, possibly filtered, list, so it must come from the rows
        // currently shown.
        final StockInProductOrder order = showOrderList.get(position);
        mView.showLoadingView(true);
        mRepository.checkStockinProcess(
                order.process_id, order.process_no,
                new OrderCheckCallback(this)
        );
    }

}
