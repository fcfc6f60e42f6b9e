/*
 * Declares a screen for selecting a purchase stock-in bill, with int ids 0 to 3 and a
 * barcode-dialog query.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IBatchPurchaseStockinSelectBillView extends IView{

    public static final int BY_BARCODE = 0;
    public static final int BY_TIME = 1;
    public static final int ADD_GOODS = 2;
    public static final int BARCODE = 3;

    /**
     * The values are untyped varargs. Their count, order and types are agreed only between caller
     * and implementation.
     */
    void initWithValue(Object... values);

    boolean isBarcodeDialogShowing();
}
