/*
 * Extends the goods-list view with position search, a goods picker tied to a list position,
 * summary counts, stock details and untyped initial values.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface IPositionInventoryView extends IBaseGoodsListView{
    /**
     * The codes are distinct but not consecutive: 101, 102, 103, then 105.
     */
    int SELECT_POSITION=101;
    int SEARCH=102;
    int SELECT_GOODS=103;
    int CHECKED_GOODS=105;
    void popPositionSelectDialog(String[] positions);
    void popSelectGoodsDialog(int position,List<Goods> goods);
    void refreshSummaryView(String count, String batchNum, String skuNum);
    void showStockDetail(List<DetailStock> detailStocks);
    void initWithValue(Object... values);
}
