/*
 * Contract for the newer stock query screen. It offers a goods selection dialog and a getter
 * through which the caller reads the current item as an int.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.StockGoods;

import java.util.List;

public interface IStockQueryNewView extends IView {
    /**
     * MENU_WAREHUOSE is 1 and the rest run from 5 to 10, so all seven codes are distinct.
     */
    int GOODS_QUERY_BROADCAST = 10;
    int MENU_WAREHUOSE = 1;
    int QUERY_TYPE_SKU = 5;
    int QUERY_TYPE_SPU = 6;
    int QURRY_BY_BARCODE = 7;
    int QURRY_BY_GOODS_NO = 8;
    int QURRY_BY_GOODS_NAME = 9;
    void popGoodsSelectDialogSpu(List<StockGoods> array);

    int getCurrentItem();
}
