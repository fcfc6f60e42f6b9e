/*
 * Lists the display callbacks for a down-shelf step. The screen can redraw the whole goods list or
 * one row, show a warehouse, add an up-shelf list to a running sum, and ask the user to choose
 * among several goods.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.List;

public interface CriticalOperationDownShelfView extends IView {
    void refreshListPosition(int position);
    void refreshList(List<Goods> list);

    void setWarehouse(Warehouse warehouseList);

    void addUpSum(List<Goods> upList);

    void showSelectGoodsDialog(List<Goods> upGoodsList);
}
