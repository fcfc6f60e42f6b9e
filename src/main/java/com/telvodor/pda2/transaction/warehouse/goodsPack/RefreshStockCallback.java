/*
 * Applies refreshed stock levels after a box is finished. riSizeStockNum sends one spec/position
 * pair per saved goods, and this callback copies each returned stock_num onto the matching entry
 * in mSaveGoodsList and resets serial data. When the counts differ it only shows a toast. When
 * mIsNewBoxCode holds, it also reloads the saved goods into the working list and view.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SnInfo;
import com.telvodor.pda2.library.view.StockInGoodsPackView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class RefreshStockCallback extends BasePresenter2<StockInGoodsPackView>.PresenterCallback<DataResponse<ArrayList<Goods>>> {
    final StockInGoodsPackPresenter presenter;

    @Override
    public void handleSuccess(DataResponse<ArrayList<Goods>> dataResponse) {
        ArrayList<Goods> stocks = null;
        this.presenter.getPackView().showLoadingView(false);
        if (!(dataResponse == null || dataResponse.data == null)) {
            stocks = dataResponse.data;
        }
        if (stocks != null) {
            // The working list is emptied before the size check, so on a count mismatch it stays
            // empty.
            this.presenter.mGoodsList.clear();
            if (stocks.size() == this.presenter.mSaveGoodsList.size()) {
                for (Goods item : this.presenter.mSaveGoodsList) {
                    // Serial-numbered goods lose their scanned serials and restart at check_num
                    // "0", so they must be scanned again. Other goods keep their check_num.
                    if (item.is_sn_enable != 0) {
                        ArrayList<SnInfo> snInfoList = item.snInfoList;
                        if (snInfoList != null) {
                            snInfoList.clear();
                        }
                        item.check_num = "0";
                    }
                    Iterator<Goods> it = stocks.iterator();
                    while (it.hasNext()) {
                        Goods tmp = it.next();
                        // A match needs both spec_id and position_id. With no match, stock_num is
                        // left unchanged; if several rows match, the last one wins.
                        if (Objects.equals(item.spec_id, tmp.spec_id) && Objects.equals(item.position_id, tmp.position_id)) {
                            item.stock_num = tmp.stock_num;
                        }
                    }
                }
                // With an existing box code the saved goods are not restored here.
                // BoxQueryCallback can restore them after the next box scan when submitType is 30.
                this.presenter.currentScanType = this.presenter.mIsNewBoxCode ? 2 : 1;
                if (this.presenter.currentScanType == 2) {
                    this.presenter.mGoodsList.addAll(this.presenter.mSaveGoodsList);
                    this.presenter.refreshSummary();
                    this.presenter.getPackView().refreshList(this.presenter.mGoodsList);
                    return;
                }
                return;
            }
            this.presenter.getPackView().toast("货品数量不一致");
        }
    }

    RefreshStockCallback(StockInGoodsPackPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }
}
