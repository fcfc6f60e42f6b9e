package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

/**
 * Declares the order-and-goods variant of custom performance, with SN selection, row refresh, item
 * editing, a summary and list setup by order number.
 */
public interface ICustomPerformanceOrderAndGoodsView extends IView {

    /**
     * SUBMIT (1) and DELETE_SN (3) repeat the values from ICustomPerformanceGoodsView. They are
     * separate literals.
     */
    int SUBMIT = 1;
    int DELETE_SN = 3;


    void popSelectSnDialog(String[] snList);

    void refreshListViewWithP(int index);

    void popItemEditDialog(String page, Goods task);

    void refreshSummaryView(String summary);

    void initList(String orderNumber);

}
