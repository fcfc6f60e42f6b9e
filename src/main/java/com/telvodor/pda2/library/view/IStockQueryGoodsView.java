/*
 * Contract for querying stock goods. The caller refreshes one StockGoods together with a
 * data-present flag, or opens a selection dialog over a StockGoods list.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.StockGoods;

import java.util.List;

public interface IStockQueryGoodsView extends IView {

    /**
     * The codes run from 1 to 5, with 1 << 1 giving 2; CLICK_ITEM follows the four menu codes.
     */
    int MENU_WAREHUOSE = 1;
    int MENU_BARCODE = 1 << 1;
    int MENU_SPEC_CODE = 3;
    int MENU_GOODS_NAME = 4;
    int CLICK_ITEM = 5;

    void refreshGoodsInfo(StockGoods stockGoods, Boolean hasData);

    void popGoodsSelectDialogSpu(List<StockGoods> array);
}
