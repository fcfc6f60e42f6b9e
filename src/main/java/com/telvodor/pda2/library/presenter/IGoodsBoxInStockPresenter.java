/*
 * Box stock-in contract: quantities are set as text per goods item, the position can be changed
 * and the box submitted. needPrintStockBill and getBatchPrintMessage let the view decide whether
 * to print and what.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LogisticsInfo;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.List;

public interface IGoodsBoxInStockPresenter extends IPresenter {
    Warehouse getCurrentWarehouse();

    void setGoodsNum(Goods item, String numStr);

    void changePosition();

    void onSubmit();

    boolean needPrintStockBill();

    List<LogisticsInfo> getBatchPrintMessage();

}
