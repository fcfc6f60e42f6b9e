/*
 * Declares a retail settlement screen. It sets up customer, amount and invoice fields, reports
 * errors per field type, and shows a settlement tip, receipt printing, change due and the end
 * step.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface ICrashSaleSubmitView extends IView{

    public static final int MONEY = 1;
    public static final int REAL_RECEIVED = 4;


    void initView(String customerName, String sysMoney, int invoiceType, String invoiceNumber);

    /**
     * The type argument picks a field. MONEY (1) and REAL_RECEIVED (4) are the ids declared here.
     */
    void setError(int type, String error);

    void showSettlementTipsDialog();

    void printRecripts(String message);

    void showOddChange(String text);

    void end();
}
