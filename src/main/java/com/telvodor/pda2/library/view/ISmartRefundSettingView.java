/*
 * Settings contract filled from a SmartRefundStockInSetting, with a default filter symbols string.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;

public interface ISmartRefundSettingView extends IView {

    String DEFAULT_FILTER_SYMBOLS = "RT";

    void initValue(SmartRefundStockInSetting stockInSetting);
}
