/*
 * Extends the goods-list view with position selection, summary counts as strings, stock detail
 * lists and a batch-expiry picker that answers through a callback.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.library.bean.DetailStock;

import kotlin.jvm.functions.Function1;

import java.util.List;

public interface IPositionCheckGoodsView extends IBaseGoodsListView{

    void popSelectPositionDialog(String[] strings);
    void refreshSummaryView(String count, String batchNum, String skuNum);
    void showStockDetail(List<DetailStock> detailStocks);
    void showPosition(String position);
    /**
     * The callback is a Kotlin Function1, so Java code answers with callback.invoke and a boxed
     * Integer.
     */
    void showSelectBatchExpireGoodsDialog(List<DetailStock> detailStocks, Function1<Integer, Object> callback);
    int SELECT_POSITION=104;
    int DELETE=100;
    int ODD_GOODS_ITEM_EDIT=101;
    int NEXT_POSITION=102;
    int SAVE_LIST=103;

}
