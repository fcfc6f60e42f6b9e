/*
 * Presenter contract that queries goods by a menu position and key, toggles showing zero stock,
 * returns the current StockGoods and handles a single SPU match.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.StockGoods;

//仓库-普通模式提交商品查询
public interface IStockQueryGoodsPresenter extends IPresenter {
    void queryGoodsByMenu(int position, String key);

    StockGoods getGoodsInfo();

    /**
     * The Boolean wrapper allows null, which an implementation unboxing it would have to handle to
     * avoid a NullPointerException.
     */
    void changeShowZeroState(Boolean isCheck);

    void afterSearchedOneGoodsSpu(StockGoods stockGoods);
}
