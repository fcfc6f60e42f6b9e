/*
 * Marker presenter interface for smart refund stock-in, adding nothing to IPresenter.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ISmartRefundStockInPresenter extends IPresenter {
}
