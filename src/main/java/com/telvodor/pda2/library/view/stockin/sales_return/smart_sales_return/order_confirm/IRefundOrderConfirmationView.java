/*
 * View contract for the refund order confirmation screen: four integer codes and one method a
 * presenter calls to show an error, with a clear flag.
 */
package com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.order_confirm;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IRefundOrderConfirmationView extends IView {
    int SCAN_SEARCH_CONTENT = 1;
    int SET_SCAN_SEARCH_CONTENT = 2;
    int SET_LOGISTIC_NO = 3;
    int SMART_REFUND_GOODS_LIST = 4;

    void showErrorView(boolean clear, String errorResId);
}
