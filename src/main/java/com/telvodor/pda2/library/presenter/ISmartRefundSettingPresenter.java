/*
 * Adds to IPresenter one method that saves a SmartRefundStockInSetting.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;

public interface ISmartRefundSettingPresenter extends IPresenter {
    void saveSmartSetting(SmartRefundStockInSetting stockInSetting);
}
