/*
 * Contract for the stock-in add-Sn screen. It takes untyped initial values and a list refresh for
 * one Goods item, and defines DELETE as 1.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

public interface IStockInAddSnView extends IView {
    int DELETE = 1;

    void refreshListView(Goods goods);

    void initWithValue(Object... values);
}
