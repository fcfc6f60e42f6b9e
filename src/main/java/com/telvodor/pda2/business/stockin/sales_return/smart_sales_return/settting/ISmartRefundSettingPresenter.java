/*
 * Declares the presenter contract for the smart refund settings screen, adding one save operation
 * to IPresenter.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.settting;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;

public interface ISmartRefundSettingPresenter extends IPresenter {

    void saveSmartSetting(SmartRefundStockInSetting setting);
}
