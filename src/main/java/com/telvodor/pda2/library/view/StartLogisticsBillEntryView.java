package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add.item.LogisticsNoItem;

import java.util.List;

/**
 * 开始面单录入
 */

public interface StartLogisticsBillEntryView extends IView {
    /**
     * The item type lives in the entry page's item package, which ties this interface to that page.
     */
    void refreshList(List<LogisticsNoItem> list);

    void showLogisticExistNotice(String num);
}
