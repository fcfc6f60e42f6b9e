/*
 * Declares the calls a print home screen implements to show StallPrintOrder entries and provider
 * group names, refresh the page, and show a print-status notice. Two int codes are declared on the
 * interface and again on a single-instance Companion.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.StallPrintOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public interface StallOrderPrintHomeView extends IView {

    /**
     * The values 256 and 257 must match the Companion copies.
     */
    int GO_PRINT_SETTING = 256;
    int GO_DETAIL = 257;

    Companion companion = Companion.INSTANCE;

    static final class Companion {
        public static final int GO_PRINT_SETTING = 256;
        public static final int GO_DETAIL = 257;

        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

    /**
     * This takes a concrete ArrayList, not a List, so callers must pass that type.
     */
    void setOrderList(ArrayList<StallPrintOrder> orderList);

    void notifyPage();

    /**
     * Unlike StallOrderDetailPrinterView, this takes the message as an int, not a String.
     */
    void changePrintStatusNotice(int message, Function0<Unit> buttonListener);

    void setProviderGroupList(ArrayList<String> group);
}
