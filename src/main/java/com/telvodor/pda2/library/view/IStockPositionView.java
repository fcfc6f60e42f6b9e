/*
 * Contract for the stock position screen. The caller opens the position page for a warehouse,
 * goods number and spec. It also asks whether the position input has focus and shows or hides the
 * PD and transfer parts.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IStockPositionView extends IView {

    /**
     * The field codes run from 1 to 5, with 1 << 1 supplying 2.
     */
    int FIELD_INVENTORY = 1;
    int FIELD_TRANSFER = 1 << 1;
    int FIELD_POSITION = 3;
    int FIELD_STOCK_INFO = 4;
    int FIELD_TRANSFER_OVER_NUM = 5;

    void goPositionActivity(String warehouse, String goodsNo, String goodsSpec);

    boolean isPositionFocused();

    // field 取值为 FIELD_* 常量
    void showPdOrTransfer(boolean showPD, boolean showTransfer, int field);
}
