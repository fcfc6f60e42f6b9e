/*
 * View contract for the smart refund stock-in screen: integer codes shared with its callers, plus
 * methods a presenter calls to show errors, show a guide and fill in a logistics number.
 */
package com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface ISmartRefundStockInView extends IView {
    int REFUND_ORDER_CONFIRMATION = 1;
    int SMART_REFUND_SETTING = 2;
    int MENU_WAREHOUSE = 3;
    int SCAN_LOGISTIC_NO = 4;
    int SMART_REFUND_GOODS_LIST = 5;
    int LOGISTIC_REPEAT_TIPS = 6;

    void showErrorView(boolean clear, String errorResId);

    void showGuideView();

    void setLogisticsNo(String logisticsNo);

    void showIdentityErrorView(boolean clear, String errorResId);
}
