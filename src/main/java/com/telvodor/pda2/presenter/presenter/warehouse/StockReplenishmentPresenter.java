/*
 * Guides picking goods for a shortage order. initWithData loads the goods list, the order number
 * and the warehouse number. Confirming a row sends a hang request, and its StockHangCallback marks
 * the row checked, re-sorts and redraws the list and calls checkAllReplenishment. Once every row
 * is checked, the presenter queries the shelf order and ShortageOrderCallback navigates on with
 * the result.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IStockReplenishmentPresenter;
import com.telvodor.pda2.library.view.IStockReplenishmentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 补货上架
 */

public class StockReplenishmentPresenter extends BasePresenter2<IStockReplenishmentView> implements IStockReplenishmentPresenter {

    /**
     * Read and sorted in place by StockHangCallback; initWithData replaces it with the list from
     * the Bundle.
     */
    public List<Goods> mGoodsList = new ArrayList<>();
    String wareHouseNo;
    /**
     * Row index saved by replenishmentFinish until the confirm dialog answers.
     */
    private int currentPosition;
    private String shortageOrderNo;

    public StockReplenishmentPresenter(IStockReplenishmentView view) {
        super(view);
    }

    @Override
    public void init() {
        super.init();
        mView.showGoodsList(mShowWhich);
    }

    @Override
    public void initWithData(Bundle data) {
        mGoodsList = data.getParcelableArrayList("shortGoodsList");
        shortageOrderNo = data.getString("shortageOrderNo");
        wareHouseNo = data.getString("wareHouseNo");
        mView.showStockDetail(mGoodsList);
    }

    @Override
    public void onConfirmClick(int reqCode) {
        // Request code 1 is the code replenishmentFinish opens the dialog with.
        if (reqCode == 1) {
            stockShortageHangHandle();
        }
    }

    @Override
    public void replenishmentFinish(int position) {
        this.currentPosition = position;
        mView.popConfirmDialog(1, getString(R.string.replenishment_goods_f_mark_the_goods_as_taken));
    }

    final void checkAllReplenishment() {
        boolean allComplete = true;
        // An empty list leaves allComplete true, so the shelf query runs at once.
        for (Goods goods : mGoodsList) {
            if (goods.checked == false) {
                allComplete = false;
                break;
            }
        }
        if (allComplete == true) {
            mView.toast(getString(R.string.replenishment_goods_f_pick_up_finished));
            goToOnTheShelf();
        }
    }

    //排序
    final void sortByProcessAndPosition(List<Goods> result) {
        Collections.sort(result, (o1, o2) -> {
            // Checked rows map to 0 and unchecked rows to 1, so checked rows sort first and ties
            // are ordered by position number, ignoring case.
            int compare = (o1.checked ? 0 : 1) - (o2.checked ? 0 : 1);    // 状态
            if (compare != 0) {
                return compare;
            }
            return o1.position_no.compareToIgnoreCase(o2.position_no);    // 货位
        });
    }

    private void stockShortageHangHandle() {
        // currentPosition indexes the list in the order it was last sorted and shown.
        final Goods goods = mGoodsList.get(currentPosition);

        mView.showLoadingView(true);
        mRepository.handleStockShortageHang(shortageOrderNo, goods.spec_no, wareHouseNo, goods.picking_position_no, goods.num,
                new StockHangCallback(this, goods));
    }

    @Override
    public void goToOnTheShelf() {
        mRepository.queryShortageShelfOrder(shortageOrderNo, wareHouseNo, new ShortageOrderCallback(this));
    }
}
