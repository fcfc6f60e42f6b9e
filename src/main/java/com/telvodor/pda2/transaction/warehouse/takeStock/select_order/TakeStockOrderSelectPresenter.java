/*
 * Drives the take-stock order selection screen. Each resume reloads the warehouse's orders through
 * OrderListCallback, which fills sourceOrderList with all orders and showOrderList with what the
 * view shows; searchContent and barcode scans filter the shown list from the source, and
 * orderCheck opens a screen chosen by the tapped order's mode.
 */
package com.telvodor.pda2.transaction.warehouse.takeStock.select_order;

import androidx.core.os.BundleKt;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PdOrder;
import com.telvodor.pda2.library.view.TakeStockOrderSelectView;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TakeStockOrderSelectPresenter extends BasePresenter2<TakeStockOrderSelectView> {
    /**
     * Last loaded order list; null until the first reply with data, and searches do nothing until
     * then.
     */
    List<PdOrder> sourceOrderList;
    /**
     * One instance for the presenter's life, cleared and refilled in place; row positions from the
     * view index into it.
     */
    final List<PdOrder> showOrderList = new ArrayList<>();

    public TakeStockOrderSelectPresenter(TakeStockOrderSelectView mainView) {
        super(mainView);
        Intrinsics.checkParameterIsNotNull(mainView, "view");
    }

    // Lets the order list callback reach the view
    static TakeStockOrderSelectView getViewOf(TakeStockOrderSelectPresenter presenter) {
        return presenter.mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the reply shows every order again even if a search was active.
        queryAllOrder();
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);

        // 搜索
        if (barcode != null) {
            mView.setSearchContent(barcode);
            searchContent(barcode);
        }
    }

    private final void queryAllOrder() {
        mView.showLoadingView(true);
        mRepository.queryPdOrders(mWarehouse.warehouse_id, new OrderListCallback(this));
    }

    public final void orderCheck(int position) {
        // position must index the filtered list as shown, not sourceOrderList.
        PdOrder order = showOrderList.get(position);
        switch (order.mode) {
            case 1:
                mView.goFragmentSafe(259, BundleKt.bundleOf(TuplesKt.to("pdId", order.pd_id)));
                break;
            case 2:
                mView.goFragmentSafe(260, BundleKt.bundleOf(TuplesKt.to("pdId", order.pd_id)));
                break;
            case 0:
            // Mode 0 and any unknown mode open the same screen.
            default:
                mView.goFragmentSafe(258, BundleKt.bundleOf(TuplesKt.to("pdId", order.pd_id)));
                break;
        }
    }

    public final void searchContent(String searchContent) {
        Intrinsics.checkParameterIsNotNull(searchContent, "searchContent");
        List<PdOrder> sourceList = sourceOrderList;
        if (sourceList != null) {
            List list;
            // Case-sensitive substring match on pd_no: searching "12" keeps "PD0012" but not
            // "PD0034"; an empty search restores the full source list. A null pd_no makes the
            // not-null check throw.
            if (searchContent.length() != 0) {
                ArrayList matchedOrders = new ArrayList();
                Iterator sourceOrderListIterator = sourceList.iterator();

                while (sourceOrderListIterator.hasNext()) {
                    Object order = sourceOrderListIterator.next();
                    String pdNo = ((PdOrder) order).pd_no;
                    Intrinsics.checkExpressionValueIsNotNull(pdNo, "it.pd_no");
                    if (kotlin.text.StringsKt.contains(pdNo, searchContent, false)) {
                        matchedOrders.add(order);
                    }
                }

                list = kotlin.collections.CollectionsKt.toMutableList(matchedOrders);
            } else {
                list = sourceList;
            }

            showOrderList.clear();
            if (!list.isEmpty()) {
                showOrderList.addAll(list);
            }

            mView.refreshList(showOrderList);
        }
    }
}
