/*
 * Declares a customer-selection screen. It refreshes the list of CrashSaleInfo entries and pops
 * the fragment with the chosen entry.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.CrashSaleInfo;

import java.util.List;

public interface ICrashSaleSelectCustomerView extends IView{
    void refreshListView(List<CrashSaleInfo> crashSaleInfos);

    void popFragment(CrashSaleInfo info);
}
