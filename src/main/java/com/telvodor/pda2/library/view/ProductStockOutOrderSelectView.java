/*
 * Declares the calls an order-select screen implements: it gets the search text as concent and a
 * list of StockOutProductOrder to show.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.StockOutProductOrder;

import java.util.List;

public interface ProductStockOutOrderSelectView extends IView {
    void setSearchContent(String concent);

    void refreshList(List<StockOutProductOrder> list);
}
