/*
 * Declares the exam error screen's trade list and a single-row refresh.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.TradeInfo;

import java.util.List;

public interface IBatchExamineGoodsErrorView extends IView {
    void showTradeList( List<TradeInfo> tradeList);

    void refreshTradeList(int position);
}
