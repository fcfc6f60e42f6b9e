/*
 * Declares the calls a single-goods stock-taking screen implements. These are the same Goods list,
 * item and bottom-total calls as PositionTakeStockView, without setCurrentPosition.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface SingleGoodsTakeStockView extends IView {
    void refreshList(List<Goods> goods);

    void notifyItemChange(int position);

    void notifyBottomChange(String totalGoodsNum, String totalGoodsTypeNum, String totalGoodsCostTotal);
}
