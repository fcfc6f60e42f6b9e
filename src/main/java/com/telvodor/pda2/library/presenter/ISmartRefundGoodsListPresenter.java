/*
 * Extends IPresenter with saving and confirming a smart refund, per-spec stock-in counts, lookup
 * by name, selection and deletion by position.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.library.bean.SmartRefundGoods;

public interface ISmartRefundGoodsListPresenter extends IPresenter {
    void saveSmartRefund(String type, String expressNo, String expressCode, String expressName, String warehouseNo);

    void sureSaveSmartRefund();

    void setGoodsStockInNum(String spec_no, SmartRefundGoods sale_barcode_goods);

    /**
     * Overloads IPresenter's Goods version; the compiler picks which one runs from the argument's
     * declared type.
     */
    void afterSearchedOneGoods(SmartRefundGoods smartRefundGoods);

    void getGoodsByName(String spec_no);

    void selectGoods(SmartRefundGoods smartRefundGoods);

    void deleteGoods(int position);

}
