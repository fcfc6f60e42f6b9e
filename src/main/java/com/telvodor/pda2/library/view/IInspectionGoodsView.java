/*
 * Adds a call that shows a list of Goods as a table to the base goods-list view.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface IInspectionGoodsView extends IBaseGoodsListView {
    void showGoodsTable(List<Goods> goodses);
}
