/*
 * Declares the per-position stocktaking screen's callbacks. It can take the whole goods list, a
 * single changed row, the bottom totals, and the position code and id now in use.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface GoodsDetailTakeStockView extends IView {
    void refreshList(List<Goods> goodsList);

    void notifyItemChange(int position);

    /**
     * The totals arrive as three strings ready for display.
     */
    void notifyBottomChange(String totalNum, String amount, String value);

    void setCurrentPosition(String positionCode, int positionId);
}
