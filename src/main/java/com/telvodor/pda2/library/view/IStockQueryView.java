/*
 * Contract for stock query: show stock detail for one Goods with an isWarehouse flag, or select a
 * position by goods number and spec.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

public interface IStockQueryView extends IView {

    int MENU_WAREHUOSE = 1;

    void showStockDetail(Goods goods, boolean isWarehouse);

    void selectGoodsPosition(String goodsNo, String goodsSpec);
}
