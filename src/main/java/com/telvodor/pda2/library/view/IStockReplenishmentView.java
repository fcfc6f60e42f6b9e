/*
 * Contract for stock replenishment. The caller passes a Goods list for detail display and asks for
 * the goods list by an int supply mode. It defines the codes 1 and 1 << 1, which is 2.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface IStockReplenishmentView extends IView {
    int REPLENISHMENT_FINISH = 1;
    int ONTHESHELF = 1 << 1;

    void showStockDetail(List<Goods> array);

    void showGoodsList(int supplyMode);
}
