/*
 * Stores the loaded goods of a task in the presenter, selects the first unscanned item and redraws
 * the list.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.upShelf;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.CriticalOperationUpShelfView;

import java.util.ArrayList;

public final class TaskDetailCallback extends BasePresenter2<CriticalOperationUpShelfView>.PresenterCallback<DataResponse<ArrayList<Goods>>> {
    final CriticalOperationUpShelPresenter presenter;

    TaskDetailCallback(CriticalOperationUpShelPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(DataResponse<ArrayList<Goods>> result) {
        CriticalOperationUpShelPresenter.access$getMView$p(presenter).showLoadingView(false);
        if (result != null) {
            // Replaces any earlier list outright. In view-only mode currentSelectGoods does
            // nothing, so items keep the scan_type values they arrived with.
            presenter.goodsList = result.data;
            presenter.currentSelectGoods();
            CriticalOperationUpShelPresenter.access$getMView$p(presenter).refreshList(presenter.goodsList);
        }
    }
}
