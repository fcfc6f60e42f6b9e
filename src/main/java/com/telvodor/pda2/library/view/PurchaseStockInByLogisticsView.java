/*
 * Declares the calls a logistics stock-in screen implements: replacing the Goods list, refreshing
 * one item by int, and showing the stocked-in and checked counts as strings.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface PurchaseStockInByLogisticsView extends IView {
    void refreshList(List<Goods> list);

    void notifyItemChange(int pos);

    void setSumInNum(String num);

    void setCheckNum(String num);
}
