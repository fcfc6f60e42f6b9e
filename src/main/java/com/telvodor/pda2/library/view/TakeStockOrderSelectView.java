/*
 * Declares the calls a stock-take order-select screen implements: it gets search text as concent
 * and a list of PdOrder to show.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.PdOrder;

import java.util.List;

public interface TakeStockOrderSelectView extends IView {
    void setSearchContent(String concent);

    void refreshList(List<PdOrder> list);
}
