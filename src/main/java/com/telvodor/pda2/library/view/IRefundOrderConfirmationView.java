/*
 * Refund order confirmation contract that adds an error view toggle and int codes 1 to 4.
 */
package com.telvodor.pda2.library.view;

public interface IRefundOrderConfirmationView extends IView {

    int SCAN_SEARCH_CONTENT = 1;
    int SET_SCAN_SEARCH_CONTENT = 2;
    int SET_LOGISTIC_NO = 3;
    int SMART_REFUND_GOODS_LIST = 4;

    void showErrorView(boolean show, String errorMsg);
}
