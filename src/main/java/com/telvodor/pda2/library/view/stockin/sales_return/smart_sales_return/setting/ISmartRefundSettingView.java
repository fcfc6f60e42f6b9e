/*
 * View contract for the smart refund settings screen: a presenter passes a
 * SmartRefundStockInSetting to initialise the view, and a default filter-symbol string sits
 * alongside.
 */
package com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.setting;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;

public interface ISmartRefundSettingView extends IView {

    String DEFAULT_FILTER_SYMBOLS = "RT";

    void initValue(SmartRefundStockInSetting smartRefundStockInSetting);
}
