/*
 * Rebuilds the presenter's goods list when a position's stock query succeeds. An empty result only
 * shows a toast, leaving the current position and list as they were. Otherwise the new position is
 * stored and the checked rows are snapshotted from the old list. The list is replaced with one row
 * per returned stock record. Checked rows that no new record matched are appended, so selections
 * made at other positions survive a new scan.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.StockResponse;
import com.telvodor.pda2.library.view.IWarehouseReplenishmentView;

import app.util.DecimalMath;
import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

class SearchStockInPositionCallback extends BasePresenter2<IWarehouseReplenishmentView>.PresenterCallback<StockResponse> {

    final WarehouseReplenishmentPresenter presenter;
    final Position position;

    SearchStockInPositionCallback(WarehouseReplenishmentPresenter presenter, Position position) {
        presenter.super();
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void handleSuccess(StockResponse stockResponse) {
        presenter.mView.showLoadingView(false);

        // Empty result: mCurrentPosition and mGoodList keep their previous contents.
        if (ListUtils.isEmpty(stockResponse.data)) {
            presenter.mView.toast(presenter.getString(R.string.warehouse_replenishment_f_no_goods_message));
        } else {
            presenter.mCurrentPosition = position;
            // Must run before mGoodList.clear(), since it reads the old list; it returns null when
            // nothing is checked, and copying into a new ArrayList lets the matching below remove
            // entries from a list owned here.
            List<Goods> keepCheckList = presenter.getBeforeCheckData();
            List<Goods> beforeCheckData = new ArrayList<>();
            if (keepCheckList != null) {
                beforeCheckData.addAll(keepCheckList);
            }

            presenter.mGoodList.clear();
            for (DetailStock stock : stockResponse.data) {
                Goods g = new Goods();
                g.setGoodsMessage(stock);

                g.stock_num = stock.stock_num;
                g.capacity = stock.capacity;
                // Shortage is not floored at zero here, unlike the capacity callbacks: capacity
                // "10" and stock "14" give "-4", which createWarning later refuses to submit.
                g.shortage_num = DecimalMath.subtract(g.capacity, g.stock_num);
                g.alarm_capacity = stock.alarm_capacity;
                g.status = stock.status;
                g.warn_id = stock.warn_id;
                g.distribution_stock_num = stock.distribution_stock_num;
                g.position_id = position.position_id;
                g.position_no = position.position_no;
                // Every fresh row starts checked, so the loop below leaves checked as it is; its
                // real effect is removing the matched old row so it is not appended again.
                g.checked = true;
                if (!beforeCheckData.isEmpty()) {
                    for (int i = 0; i < beforeCheckData.size(); i++) {
                        Goods beforeGoods = beforeCheckData.get(i);
                        // Match key is position_id plus spec_id: an old checked row for the same
                        // spec at this position is replaced by the fresh row.
                        if (beforeGoods.position_id.equals(g.position_id) && beforeGoods.spec_id.equals(g.spec_id)) {
                            g.checked = true;
                            beforeCheckData.remove(i);
                        }
                    }
                }

                presenter.mGoodList.add(g);
            }
            // Unmatched old checked rows, from other positions or specs not returned now, go after
            // the fresh rows.
            presenter.mGoodList.addAll(beforeCheckData);
            presenter.mView.refreshListView();
            presenter.mView.showView(6, false);
            presenter.mView.setText(3, presenter.mCurrentPosition.position_no);
        }

    }
}
