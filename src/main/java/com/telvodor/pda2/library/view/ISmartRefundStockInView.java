/*
 * Stock-in entry contract to set a logistics number, toggle an error view and show a guide; int
 * codes 1 to 6 are distinct keys.
 */
package com.telvodor.pda2.library.view;

public interface ISmartRefundStockInView extends IView {
    int REFUND_ORDER_CONFIRMATION = 1;
    int SMART_REFUND_SETTING = 2;
    int MENU_WAREHOUSE = 3;
    int SCAN_LOGISTIC_NO = 4;
    int SMART_REFUND_GOODS_LIST = 5;
    int LOGISTIC_REPEAT_TIPS = 6;


    void setLogisticsNo(String text);

    void showErrorView(boolean show, String text);

    void showGuideView();
}
