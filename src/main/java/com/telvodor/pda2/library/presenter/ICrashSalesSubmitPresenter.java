package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface ICrashSalesSubmitPresenter extends IPresenter{

    /**
     * 点击确认按钮，跳转到打印收款单界面
     * @param customerId 赊销客户ID
     * @param remark 备注
     * @param openInvoice 是否开票
     */
    void finishSalesOrder(String customerId, String remark, boolean openInvoice);

    /**
     * 实收款改变后计算赊欠款
     * @param receivedMoney 改变后输入框的前
     */
    void onRecvMoneyChanged(String receivedMoney);

    /**
     * Takes no arguments, unlike finishSalesOrder, which takes customer, remark and invoice flag.
     */
    void sureSubmitSalesOrder();
}
