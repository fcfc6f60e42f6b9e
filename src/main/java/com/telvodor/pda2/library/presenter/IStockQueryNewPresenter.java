/*
 * Presenter contract taking two int flags for cost and deposit display, plus a handler for one
 * found goods SPU.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.StockGoods;

//仓库-商品库存查询新模式
public interface IStockQueryNewPresenter extends IPresenter {
    void setGoodsInfoType(int isShowCost, int isShopDeposit);

    void afterSearchedOneGoodsSpu(StockGoods stockGoods);
}
