package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

/**
 * Declares a screen for editing goods under custom performance. It covers SN selection, full or
 * single-position list refresh, delete confirmation, item editing, a summary, and four action ids
 * from 1 to 4.
 */
public interface ICustomPerformanceGoodsView extends IView {

    int SUBMIT = 1;
    int DELETE = 2;
    int DELETE_SN = 3;
    int MENU_RESET = 4;

    void popSelectSnDialog(String[] snList);

    void refreshListView();

    /**
     * Refreshes only the row at position, unlike refreshListView, which takes no position.
     */
    void refreshListViewWithP(int position);

    void popGoodsDeleteConfirmDialog(int position, String itemName);

    void popItemEditDialog(String page, Goods task);

    void refreshSummaryView(String summary);


}
