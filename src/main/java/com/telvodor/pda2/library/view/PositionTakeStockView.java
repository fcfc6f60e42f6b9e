/*
 * Declares the calls a stock-taking screen implements to show a Goods list, refresh one item by
 * int, mark a current position string with its int, and update three bottom totals.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface PositionTakeStockView extends IView {

    void notifyItemChange(int position);

    void refreshList(List<Goods> goods);

    void setCurrentPosition(String currentPosition, int position);

    /**
     * The goods count, type count and cost total all arrive as strings rather than numbers.
     */
    void notifyBottomChange(String totalGoodsNum, String totalGoodsTypeNum, String totalGoodsCostTotal);
}
