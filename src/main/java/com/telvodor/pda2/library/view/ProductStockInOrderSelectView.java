/*
 * Declares the calls an order-select screen implements: it gets the search text as concent and a
 * list of StockInProductOrder to show.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.StockInProductOrder;

import java.util.List;

public interface ProductStockInOrderSelectView extends IView {
    void setSearchContent(String concent);

    void refreshList(List<StockInProductOrder> list);
}
