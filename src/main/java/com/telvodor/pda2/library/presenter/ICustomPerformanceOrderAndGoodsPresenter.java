/*
 * Same goods-list contract as the goods-only variant, but without the Bundle setup step, so any
 * initial data must reach the implementation another way.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface ICustomPerformanceOrderAndGoodsPresenter extends IPresenter {
    int ACTION_EXIT = 1;

    List<Goods> getShowGoodsData();

    void changeGoodsNum(Goods item, String numStr);

    void onGoodsItemClick(int position, boolean status);
}
