package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

/**
 * Customer form of retail billing: prefilled from the chosen customer, and asks before leaving
 * when anything was entered.
 */
public interface ICrashSaleCustomerView extends IView {
    void setMessage(String nickname, String name, String mobile, String telno, String province, String city, String district, String address, String zip, String remark);

    boolean isFillInformation();
}
