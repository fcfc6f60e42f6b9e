/*
 * Adds a call that shows a list of error TradeInfo orders, with an isAdd flag, to the goods-list
 * view.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.library.bean.TradeInfo;

import java.util.List;

public interface IOrderBatchExamineView extends IBaseGoodsListView {
    void showErrorOrder(List<TradeInfo> trade_bad,boolean isAdd);
}
