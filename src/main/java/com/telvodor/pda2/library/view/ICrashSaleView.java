/*
 * Declares the retail bill setup screen. It fills the shop, invoice, bill-type and
 * invoice-logistics spinners, sets menu items by guest name, and shows the customer, invoice and
 * contact details. Its int ids start at 1.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Shop;

import java.util.List;

/**
 * 零售开单界面
 */

public interface ICrashSaleView extends IView {

    public static final int GO_CUSTOMER  = 1;
    public static final int GO_BILL =2;
    public static final int GO_ADD_GOODS = 3;
    public static final int GO_SELECT_CUSTOM = 4;
    public static final int BUYING_ON_CREDIT = 4;

    /**
     * select is the spinner index within shops. The three string arrays supply the other spinners'
     * entries.
     */
    void initSpinnerViews(List<Shop> shops, int select,
                          String[] invoices, String[] billTypeEntities, String[] invoiceLogistics);


    void initMenuItems(String guestName);

    void showCustomAndInvoice(String guestName, int addCode);

    void showCustomerContactInfo(String customerPerson, String customerTelephone);

}
