/*
 * Handles the server's answer to a scanned position for the selected goods item. It records the
 * position on that item, marks it scanned and moves it to the end of the list. It then selects the
 * next unscanned item, redraws the list and lets the presenter submit if every item is done.
 */
package com.telvodor.pda2.transaction.warehouse.criticalOperation.upShelf;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PositionInfo;
import com.telvodor.pda2.library.view.CriticalOperationUpShelfView;

import java.util.ArrayList;

public final class PositionCheckCallback extends BasePresenter2<CriticalOperationUpShelfView>.PresenterCallback<DataResponse<PositionInfo>> {
    final CriticalOperationUpShelPresenter presenter;
    final String positionNo;

    PositionCheckCallback(CriticalOperationUpShelPresenter presenter, String positionNo) {
        presenter.super();
        this.presenter = presenter;
        this.positionNo = positionNo;
    }

    @Override
    public void handleSuccess(DataResponse<PositionInfo> position) {
        CriticalOperationUpShelPresenter.access$getMView$p(presenter).showLoadingView(false);
        // A null response only hides the loading view, and the scanned position is not recorded.
        if (position != null) {
            PositionInfo posInfo = position.data;
            Goods goods = presenter.selectGoods;
            if (goods != null) {
                goods.scan_position_id = String.valueOf(posInfo.position_id);
                goods.scan_position_no = positionNo;
                goods.scan_type = 2;
                // Move the scanned goods to the end of the list
                ArrayList<Goods> arrayList = presenter.goodsList;
                if (arrayList != null) {
                    arrayList.remove(goods);
                }
                ArrayList<Goods> arrayList2 = presenter.goodsList;
                if (arrayList2 != null) {
                    arrayList2.add(goods);
                }
                // Selecting the next item before refreshList lets the redrawn list show the new
                // selection. checkFinish runs last, so the list is updated even when the task
                // submits.
                presenter.currentSelectGoods();
                CriticalOperationUpShelPresenter.access$getMView$p(presenter).refreshList(presenter.goodsList);
                presenter.checkFinish();
            }
        }
    }
}
