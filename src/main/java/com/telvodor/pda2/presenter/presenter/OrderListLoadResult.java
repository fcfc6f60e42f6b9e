/*
 * Handles a successful reload of one pick list's orders for OrderPrintDetailPresent by replacing
 * its full order list, sorting it by ascending picklist_seq and clearing the search filter.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.library.bean.BatchPrintInfoResponse;

import java.util.Collections;

class OrderListLoadResult extends BasePresenter.Result<BatchPrintInfoResponse> {
    final OrderPrintDetailPresent presenter;

    OrderListLoadResult(OrderPrintDetailPresent present) {
        // Result is an inner class of BasePresenter, so it needs the presenter as its enclosing
        // instance.
        present.super();
        this.presenter = present;
    }

    @Override
    public void success(BatchPrintInfoResponse response) {
        presenter.mAllSortingOrderList.clear();
        presenter.mAllSortingOrderList.addAll(response.data.info);
        Collections.sort(presenter.mAllSortingOrderList, (left, right) -> left.picklist_seq - right.picklist_seq);
        presenter.searchSortingOrder("");
    }
}
